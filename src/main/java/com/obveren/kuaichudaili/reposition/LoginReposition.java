/*
 * Retrofit endpoints for agent login and auth-code requests, each a POST whose params object is
 * sent as the body.
 */
package com.obveren.kuaichudaili.reposition;

import com.obveren.kuaichudaili.domain.params.GetAuthCodeParams;
import com.obveren.kuaichudaili.domain.params.LoginParams;
import com.obveren.kuaichudaili.domain.result.GetAuthCodeResult;
import com.obveren.kuaichudaili.domain.result.LoginResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginReposition {
    @POST("agentUser/loginAgentUser")
    Call<LoginResult> login(@Body LoginParams params);
    /**
     * The auth-code request goes to the cusUser path, not agentUser.
     */
    @POST("cusUser/getAuthCode")
    Call<GetAuthCodeResult> getAuthCode(@Body GetAuthCodeParams params);
}
