package com.melbelia.system.info.Receiver;

import com.melbelia.system.info.Utils.Constant;

/**
 * Daily reminder set by MyFireBaseMessagingService.Morning10AmTask: posts the 10 am message in the
 * same notification as Morning9AmReceiver.
 */
public class Morning10AmReceiver extends Morning9AmReceiver {

    @Override
    protected String getMessage() {
        return Constant.firebase_message_10_am;
    }
}
