/*
 * On any broadcast it receives, builds an ad controller from the receiving context and asks it to
 * load a notification.
 */
package net.bravomex.lematrevolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {

     @Override
     public void onReceive(Context context, Intent intent) {
       AdController mycontroller = new AdController(context, "YOUR_BOOT_NOTIFICATION_AD_ID");//This is just the application ID
       mycontroller.loadNotification(); 
     }
}
