package cn.m4399.login.union.a;

import cn.m4399.login.union.api.Client;

/**
 * What a LoginService needs from the caller's client: the operator's app key and secret, and the
 * URL where the operator token is exchanged for the user.
 */
public class LoginParams {
    private final String providerKey;
    private final String providerSecret;
    private final String exchangeUrl;

    LoginParams(Client client) {
        this.providerKey = client.providerKey();
        this.providerSecret = client.providerSecret();
        this.exchangeUrl = client.exchangeUrl();
    }

    public String getProviderKey() {
        return providerKey;
    }

    public String getProviderSecret() {
        return providerSecret;
    }

    public String getExchangeUrl() {
        return exchangeUrl;
    }
}
