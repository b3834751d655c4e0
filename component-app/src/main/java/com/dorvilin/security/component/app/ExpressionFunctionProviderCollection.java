/*
 * Runs once at startup: takes the ExpressionFunctionProvider beans returned by
 * SpringUtil.getBeansOfType and generates an ExpressionFunctionSet subclass with one property per
 * provider, named by its name(). It then fills an instance with the providers and stores it in
 * ExpressionFunctionHolder. Until this finishes, the holder's func stays null.
 */
package com.dorvilin.security.component.app;

import com.dorvilin.security.component.app.expression.ExpressionFunctionHolder;
import com.dorvilin.security.component.app.expression.ExpressionFunctionProvider;
import com.dorvilin.security.component.app.expression.ExpressionFunctionSet;
import com.ysscale.framework.utils.SpringUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.cglib.beans.BeanGenerator;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.stereotype.Component;

/**
 * 采用CGLib生成ExpressionFunctionSet的子类，以各提供者名称作为字段，供表达式中调用
 */
@Component
public class ExpressionFunctionProviderCollection implements CommandLineRunner {
    @Autowired
    private ExpressionFunctionHolder expressionFunctionHolder;

    @Override
    public void run(String... args) throws Exception {
        Map<String, ExpressionFunctionProvider> providerMap = SpringUtil.getBeansOfType(ExpressionFunctionProvider.class);
        BeanGenerator beanGenerator = new BeanGenerator();
        beanGenerator.setSuperclass(ExpressionFunctionSet.class);
        // JDK 9 以上须经同包类定义生成的子类
        beanGenerator.setContextClass(ExpressionFunctionSet.class);
        // Declares one property per provider, typed as the interface; the map keys are unused, and
        // only name() decides the property name.
        providerMap.forEach((k, v) -> beanGenerator.addProperty(v.name(), ExpressionFunctionProvider.class));
        BeanMap.Generator beanMapGenerator = new BeanMap.Generator();
        // BeanMap is bound to an instance of the generated class so properties can be set by name.
        beanMapGenerator.setBean(beanGenerator.create());
        beanMapGenerator.setContextClass(ExpressionFunctionSet.class);
        BeanMap beanMap = beanMapGenerator.create();
        // Fills each property with its provider, matched by the same name() used when the property
        // was declared.
        providerMap.forEach((k, v) -> beanMap.put(v.name(), v));
        expressionFunctionHolder.setFunc((ExpressionFunctionSet) beanMap.getBean());
    }
}
