package com.brasanor.mj.biz.commons.utils;

/**
 * 框架替身（stubs/）：同 com.brasanor.icommerce.utils.RestResponseHelper
 */
public class RestResponseHelper extends com.brasanor.icommerce.utils.RestResponseHelper {
}
