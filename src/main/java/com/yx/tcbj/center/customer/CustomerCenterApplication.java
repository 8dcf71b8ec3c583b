/*
 * Spring Boot entry point that scans both package roots for beans and registers mapper interfaces
 * under the dao package, plus a PageHelper interceptor bean so PageHelper.startPage calls take
 * effect on the next query.
 */
package com.yx.tcbj.center.customer;

import com.github.pagehelper.PageInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * 客户中心服务启动类
 */
@SpringBootApplication(scanBasePackages = {"com.brasanor", "com.yx.tcbj"})
@MapperScan("com.brasanor.yundt.cube.center.customer.dao")
public class CustomerCenterApplication {

    public static void main(String[] args) {
        SpringApplication.run(CustomerCenterApplication.class, args);
    }

    /**
     * 分页插件，mybatis-plus 会加入它
     */
    @Bean
    public PageInterceptor pageInterceptor() {
        return new PageInterceptor();
    }
}
