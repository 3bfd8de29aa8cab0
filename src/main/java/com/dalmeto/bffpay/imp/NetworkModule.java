/*
 * Builds API instances against the configured domain from the Bff SDK's clients, reading
 * STATIC_URL_DOMAIN at each create call; BffPayManager.init sets it first. bffClient stays null
 * until setBffClient4NotEncryption replaces it with a copy of the global client that never
 * encrypts. From then on, create and getBffClient use that copy instead of Bff's global client.
 */
package com.dalmeto.bffpay.imp;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

public class NetworkModule{
    /**
     * Public and not volatile, and read on every create call, so a change applies only to API
     * instances built afterwards.
     */
    public static String STATIC_URL_DOMAIN;

    private static volatile BffClient bffClient;

    /**
     * 创建一个API实例，使用DoID
     *
     * @param tClass API类型
     * @param <T>    API泛型
     * @return API 实例
     */
    static <T> T create(Class<T> tClass){
        T api = null;
        if(bffClient != null){
            // 优先使用不加密客户端，否则使用全局客户端
            api = bffClient.create(STATIC_URL_DOMAIN, tClass);
        }else{
            api = Bff.create(STATIC_URL_DOMAIN, tClass);
        }
        return api;
    }

    /**
     * 创建一个API实例，不使用DoID
     *
     * @param tClass API类型
     * @param <T>    API泛型
     * @return API 实例
     */
    static <T> T createWithoutDoid(Class<T> tClass){
        BffClient bffClient = Bff.getClient();
        BffClient.Builder builder = bffClient.newBuilder();
        // Replaces the DoID source on this derived builder only, leaving the global client from
        // Bff.getClient as is. This path always starts from the global client, not from bffClient.
        builder.setDoid(new FixedValueFactory(null));
        BffClient newClient = builder.build();
        T api = newClient.create(STATIC_URL_DOMAIN, tClass);
        return api;
    }

    /**
     * 设置一个不加密的BffClient
     */
    public static void setBffClient4NotEncryption(){
        BffClient client = Bff.getClient();
        BffClient.Builder builder = client.newBuilder();
        // Wraps the builder's current policy and overrides encrypt to return false for every
        // request sent through the built client.
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()){
            @Override
            public boolean encrypt(Request request){
                return false;
            }
        });
        bffClient = builder.build();
    }

    /**
     * 获取BffClient，已设置不加密客户端时优先返回它
     *
     * @return BffClient
     */
    public static BffClient getBffClient(){
        if(bffClient != null){
            return bffClient;
        }else{
            return Bff.getClient();
        }
    }

    /**
     * 获取域名
     *
     * @return 域名
     */
    public static String getUrlDomain(){
        return STATIC_URL_DOMAIN;
    }

}
