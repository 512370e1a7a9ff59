// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, an AAR with native parts): the service the
// SDK runs its connection in, which the app declares as a subclass.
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
