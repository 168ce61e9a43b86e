/*
 * Contract for creating a service of type clazz bound to a base URL.
 */
package com.jaldelix.library.network;

public interface BaseHttp {

    <T> T createService(String baseUrl, Class<T> clazz);
}
