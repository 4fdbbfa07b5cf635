/*
 * Retrofit endpoints of the app server; each posts a LuDesignUser as the body, and
 * AccountViewModel keeps the String data only from register and login.
 */
package com.fenritec.school.fragment.account;

import com.fenritec.common.api.entry.ResultTemplate;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The account calls of the app server; register and login answer the user's token.
 */
public interface AccountService {
    @POST("api/user/register")
    Observable<ResultTemplate<String>> register(@Body LuDesignUser user);

    @POST("api/user/login")
    Observable<ResultTemplate<String>> login(@Body LuDesignUser user);

    @POST("api/user/logout")
    Observable<ResultTemplate<String>> logout(@Body LuDesignUser user);
}
