// Stand-in for the app's native library "native-lib". The real one hands the maker's ad and
// billing ids to FireBaseInitializeApp; none of them are known here, so this returns eight
// placeholder fields, joined with "::" in the order that onCreate reads them.
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_melbelia_system_info_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject) {
    return env->NewStringUTF(
            "placeholder-pub-id::placeholder-app-id::placeholder-banner-unit::"
            "placeholder-interstitial-unit::placeholder-native-unit::placeholder-merchant-id::"
            "placeholder-inapp-key::placeholder-firebase-key");
}
