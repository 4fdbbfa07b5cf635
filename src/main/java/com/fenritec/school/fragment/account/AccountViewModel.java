/*
 * All three calls go through send, which reports over loadStatus; the token is written before
 * SUCCESS is posted, so an observer reacting to SUCCESS can already read it.
 */
package com.fenritec.school.fragment.account;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenritec.common.api.entry.ResultTemplate;
import com.fenritec.common.constants.SPConstant;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.utils.RetrofitImp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Register, log in and log off on the app server. loadStatus goes PROCESSING, then SUCCESS,
 * FAIL, or REGISTERIED when the phone already has an account. A login or register stores the
 * server's token under "user_token".
 */
public class AccountViewModel extends ViewModel {
    public enum Status { PROCESSING, SUCCESS, FAIL, REGISTERIED }

    /** The server's code for a phone that already has an account. */
    static final int CODE_REGISTERED = 2;

    public final MutableLiveData<Status> loadStatus = new MutableLiveData<>();

    private AccountService service() {
        return RetrofitImp.getInstance().getService(AccountService.class);
    }

    public void Register(LuDesignUser user) {
        send(service().register(user), true);
    }

    public void Login(LuDesignUser user) {
        send(service().login(user), true);
    }

    public void Logout(LuDesignUser user) {
        send(service().logout(user), false);
    }

    /**
     * setValue needs the main thread, so Register, Login and Logout must be called from it; the
     * answer is switched back to the main thread before any later setValue.
     */
    private void send(Observable<ResultTemplate<String>> call, boolean keepToken) {
        loadStatus.setValue(Status.PROCESSING);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getCode() == 0) {
                        if (keepToken) {
                            // For logout keepToken is false, so the stored token is neither
                            // replaced nor removed.
                            SPUtils.getInstance().put(SPConstant.KEY_USER_TOKEN, result.getData());
                        }
                        loadStatus.setValue(Status.SUCCESS);
                    } else {
                        // Any other nonzero code gives FAIL; for example a register answer with
                        // code 2 gives REGISTERIED and leaves the stored token as it was.
                        loadStatus.setValue(result.getCode() == CODE_REGISTERED ? Status.REGISTERIED : Status.FAIL);
                    }
                }, e -> loadStatus.setValue(Status.FAIL));
    }
}
