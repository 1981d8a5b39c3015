/*
 * Relays broadcasts whose action is "action.all.bureau" to the listener passed at construction,
 * handing over the intent's "data" string extra. Any exception during dispatch, such as a null
 * action or a failing listener, is caught and logged, not rethrown.
 */
package com.altevia.karaoke.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altevia.karaoke.bean.interfaces.AllBureauActionListener;
import com.tools.LogTool;

public class AllBureauReceiver extends BroadcastReceiver {

    private AllBureauActionListener allBureauActionListener;

    public AllBureauReceiver( AllBureauActionListener allBureauActionListener ) {
        this.allBureauActionListener = allBureauActionListener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Other actions are ignored, and a missing "data" extra reaches the listener as null.
            if( intent.getAction().equals( "action.all.bureau" ) ){
                String data = intent.getStringExtra("data");
                allBureauActionListener.actionResult( data );
            }

        }catch ( Exception e ){
            LogTool.info( "AllBureauReceiver=="+e.getMessage() );
        }
    }
}
