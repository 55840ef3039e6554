/*
 * Starts the MDID identifier SDK through MdidSdkHelper, with this object as its callback. Known
 * failure codes mark OAID as unsupported in GameApplication. When the SDK calls OnSupport, the
 * support flag is recorded and the OAID is handed to the AppIdsUpdater given at construction.
 * getDeviceIds has to be called to start this.
 */
package com.cyvozo.game.apk;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {

    public MiitHelper(AppIdsUpdater UpdateHandler) {
        _listener = UpdateHandler;
    }

    public void getDeviceIds(Context cxt) {
        // Only the five listed codes set the flag to unsupported here; any other return leaves the
        // flag for OnSupport to set.
        int errCode = CallFromReflect(cxt);
        // MDID init error codes: OAID is not available
        if(errCode == 1008612)
        {
            GameApplication.setIsSupportOaid( false, errCode);
        } else if (errCode == 1008613)
        {
            GameApplication.setIsSupportOaid( false, errCode);
        }
        else if (errCode == 1008611)
        {
            GameApplication.setIsSupportOaid( false, errCode);
        }
        else if (errCode == 1008614)
        {
            GameApplication.setIsSupportOaid( false, errCode);
        }
        else if (errCode == 1008615)
        {
            GameApplication.setIsSupportOaid( false, errCode);
        }
        Log.d(getClass().getSimpleName(), "return value: " + errCode);
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        return new MdidSdk().InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns early, so neither the support flag nor the listener is touched.
        if (_supplier == null) {
            return;
        }
        GameApplication.setIsSupportOaid(isSupport);
        String oaid = _supplier.getOAID();
        // The OAID is read before shutDown, and the supplier is not used after it.
        _supplier.shutDown();
        if (_listener != null) {
            _listener.OnIdsAvailable(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvailable(String oaid);
    }

    private AppIdsUpdater _listener;


}
