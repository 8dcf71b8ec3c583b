package com.brasanor.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架替身（stubs/）：当前线程的调用上下文（附件与请求用户）
 */
public class ServiceContext {

    private static final ThreadLocal<ServiceContext> CONTEXT = ThreadLocal.withInitial(ServiceContext::new);

    private final Map<String, String> attachments = new HashMap<>();

    private Long requestUserId;

    public static ServiceContext getContext() {
        return CONTEXT.get();
    }

    public String getAttachment(String key) {
        return attachments.get(key);
    }

    public void setAttachment(String key, String value) {
        attachments.put(key, value);
    }

    public Long getRequestUserId() {
        return requestUserId;
    }

    public void setRequestUserId(Long requestUserId) {
        this.requestUserId = requestUserId;
    }
}
