package com.fenrozo.adv.sdk.callhelper.scheme;

import android.content.Context;

public class CallSchemeAcceptADB implements ICallSchemeAccept {
    @Override
    public void acceptCall(Context context) throws Exception {
        try {
            //执行一个shell命令，则会自动fork一个进程去执行shell命令
            String command ="input keyevent "
                    + Integer.toString(79);
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
       }catch (Exception e){
            throw e;
       }
    }
}
