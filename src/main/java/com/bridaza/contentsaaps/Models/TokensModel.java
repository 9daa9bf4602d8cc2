/*
 * One translation token read from the settings; Utils.nextYandexKey walks the Constants.tokens
 * list of these by index.
 */
package com.bridaza.contentsaaps.Models;

public class TokensModel {

    private String id;

    private String token;

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
