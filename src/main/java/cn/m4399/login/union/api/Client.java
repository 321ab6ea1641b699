package cn.m4399.login.union.api;

/**
 * The caller's client: its id at the login server, the server's token-exchange URL, and the key
 * and secret the operator issued to the app.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Client {
    private final String clientId;
    private final String exchangeUrl;
    private final String providerKey;
    private final String providerSecret;

    public Client(String clientId, String exchangeUrl, String providerKey, String providerSecret) {
        this.clientId = clientId;
        this.exchangeUrl = exchangeUrl;
        this.providerKey = providerKey;
        this.providerSecret = providerSecret;
    }

    public String clientId() {
        return clientId;
    }

    public String exchangeUrl() {
        return exchangeUrl;
    }

    public String providerKey() {
        return providerKey;
    }

    public String providerSecret() {
        return providerSecret;
    }
}
