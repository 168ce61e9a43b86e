package com.jaldelix.app.kingagent.constant;

public class UrlConstant {
    /**
     * The trailing slash is kept so that relative paths append after proapp/.
     */
    public static final String BASE_URL = "https://www.example-agent.example/proapp/";


}
