/*
 * Handles a flush message on one instance: it resolves the component's flusher bean by name, runs
 * it, and maps the outcome to a receive result.
 */
package com.dorvilin.security.component.cache.async;

import com.dorvilin.security.component.cache.CacheComponentConstants;
import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.message.MessageReceiver;
import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.ao.ReceiveMessageResult;
import com.ysscale.framework.utils.SpringUtil;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.stereotype.Service;

@Service("cache.flush.message.receiver")
public class CacheFlushMessageReceiver implements MessageReceiver {

    @Override
    public ReceiveMessageResult receive(Message message) {
        try {
            // The bean name is the prefix plus the content, so content orders looks up
            // component.cache.orders, and the bean must be a CacheFlushLogic.
            CacheFlushLogic cacheFlushLogic = SpringUtil.getBean(CacheComponentConstants.COMPONENT_FLAG + message.getContent(), CacheFlushLogic.class);
            cacheFlushLogic.flush();
        } catch (NoSuchBeanDefinitionException e) {
            // A missing bean yields a failed result with a fixed message instead of an exception;
            // other runtime exceptions are not caught here.
            return ReceiveMessageResult.fail("该组件不存在或不存在缓存刷新器");
        } catch (CacheFlushException e) {
            return ReceiveMessageResult.fail(e.getMessage());
        }
        return ReceiveMessageResult.ok();
    }

}
