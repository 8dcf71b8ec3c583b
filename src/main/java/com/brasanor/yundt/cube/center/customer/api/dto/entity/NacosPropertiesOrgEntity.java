/*
 * Spring bean holding the customer.org-id property as a string; the trailing colon in the
 * placeholder lets startup succeed when the property is absent.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.entity;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 配置的组织ID，请求头缺少组织ID时使用
 */
@Component
public class NacosPropertiesOrgEntity {

    @Value("${customer.org-id:}")
    private String orgId;

    public String orgId() {
        return orgId;
    }
}
