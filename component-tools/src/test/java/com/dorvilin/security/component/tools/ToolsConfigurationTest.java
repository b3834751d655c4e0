/*
 * Context tests for the tools auto-configuration and IdGenConfig using ApplicationContextRunner:
 * named thread pools from properties, the delay queue manager, ID generators reached through
 * IdUtils, and encryption that loads only with its enabling annotation. Each run builds a fresh
 * context, but IdUtils keeps static state after a run ends.
 */
package com.dorvilin.security.component.tools;

import com.dorvilin.security.component.tools.asyn.task.DelayTask;
import com.dorvilin.security.component.tools.asyn.task.SDelayQueueManager;
import com.dorvilin.security.component.tools.asyn.task.TaskBase;
import com.dorvilin.security.component.tools.encryption.EnableCodingApiEncryption;
import com.dorvilin.security.component.tools.encryption.Encryption;
import com.dorvilin.security.component.tools.id.IdGen;
import com.dorvilin.security.component.tools.id.IdGenConfig;
import com.dorvilin.security.component.tools.id.IdUtils;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;

class ToolsConfigurationTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ComponentConfiguration.class, IdGenConfig.class));

    @Test
    void restTemplatesAndNamedPools() {
        // A pool entry named mail whose task-executor-id is also mail is expected to become bean
        // "mail" with core size 2 and thread prefix "mail-pool".
        runner.withPropertyValues("com.dorvilin.asyn.asyn-configs.mail.task-executor-id=mail",
                "com.dorvilin.asyn.asyn-configs.mail.core-size=2").run(ctx -> {
            assertThat(ctx).hasNotFailed();
            assertThat(ctx.getBean("SHCRestemplate")).isInstanceOf(RestTemplate.class);
            assertThat(ctx.getBean("SLoadHCRestemplate")).isInstanceOf(RestTemplate.class);
            ThreadPoolTaskExecutor mail = ctx.getBean("mail", ThreadPoolTaskExecutor.class);
            assertThat(mail.getCorePoolSize()).isEqualTo(2);
            assertThat(mail.getThreadNamePrefix()).isEqualTo("mail-pool");
            // 加解密只随 @EnableCodingApiEncryption 引入
            assertThat(ctx).doesNotHaveBean(Encryption.class);
        });
        // When the task-executor-id does not match the entry key, the context is expected to fail
        // to start.
        runner.withPropertyValues("com.dorvilin.asyn.asyn-configs.mail.task-executor-id=other")
                .run(ctx -> assertThat(ctx).hasFailed());
    }

    @Test
    void delayedTasksRunWhenDueEvenAfterAFailingOne() {
        runner.withPropertyValues("com.dorvilin.asyn.asyn-delay-start=true").run(ctx -> {
            SDelayQueueManager manager = ctx.getBean(SDelayQueueManager.class);
            // The consumer is started explicitly with run() before any task is queued.
            manager.run();
            CountDownLatch done = new CountDownLatch(1);
            // This task throws when due at 10 ms; the queue must keep consuming afterwards for a
            // later task to run.
            manager.put(new DelayTask<>(new TaskBase("bad"), data -> {
                throw new IllegalStateException("boom");
            }, 10L));
            manager.put(new DelayTask<>(new TaskBase("removed"), data -> done.countDown(), 20L));
            // Both remaining tasks count down the same latch, so the 5 second wait passes once
            // either runs, while remove is expected to report true for the queued id.
            assertThat(manager.remove("removed")).isTrue();
            manager.put(new DelayTask<>(new TaskBase("good"), data -> done.countDown(), 50L));
            assertThat(done.await(5, TimeUnit.SECONDS)).isTrue();
        });
    }

    @Test
    void idGeneratorsThroughIdUtils() {
        runner.withUserConfiguration(NamedIdGen.class).run(ctx -> {
            long first = IdUtils.nextSnowFlakeId();
            assertThat(IdUtils.nextSnowFlakeId()).isGreaterThan(first);
            // The prefix is computed at a fixed UTC+8 offset, so near a month boundary it follows
            // that zone rather than the local clock.
            assertThat(String.valueOf(IdUtils.nextDateId()))
                    .startsWith(LocalDate.now(ZoneOffset.ofHours(8)).format(DateTimeFormatter.ofPattern("yyMM")));
            // The user bean returning 42 is expected to serve as the default generator, and
            // idGenMap keys it by its bean name idGen.
            assertThat(IdUtils.nextId()).isEqualTo(42L);
            assertThat(IdUtils.idGenMap).containsKey("idGen");
        });
    }

    @Test
    void encryptionOnlyWithPassword() {
        ApplicationContextRunner encryption = new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class)).withUserConfiguration(WithEncryption.class);
        // With a password set, strings and byte arrays must survive an encrypt and decrypt round
        // trip unchanged.
        encryption.withPropertyValues("dorvilin.tools.encryption.password=secret").run(ctx -> {
            Encryption e = ctx.getBean(Encryption.class);
            assertThat(e.decrypt(e.encrypt("明文"))).isEqualTo("明文");
            byte[] data = "bytes".getBytes(StandardCharsets.UTF_8);
            assertThat(e.decrypt(e.encrypt(data))).isEqualTo(data);
        });
        // Without the password property the context must fail to start.
        encryption.run(ctx -> assertThat(ctx).hasFailed());
    }

    static class NamedIdGen {
        @Bean
        IdGen idGen() {
            return () -> 42L;
        }
    }

    @EnableCodingApiEncryption
    static class WithEncryption {
    }
}
