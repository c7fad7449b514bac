/*
 * Stand-in for JPush's JCommonService (not served by any registry here): the push service the app
 * declares in its manifest; nothing binds to it.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
