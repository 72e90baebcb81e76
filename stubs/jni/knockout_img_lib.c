/*
 * Stand-in for the app's native library "knockout-img-lib" (libknockout-img-lib.so), which the app
 * loads in com.norletor.gridpost.jni.JniUtils. The real library returns the app id sent as the
 * "appId" header; that value is not known here and is not guessed. This stand-in returns the Java
 * system property "app.id" instead ("" when it is not set).
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libknockout-img-lib.so knockout_img_lib.c
 * and put its directory on -Djava.library.path.
 */
#include <jni.h>

/* public static native String akg(); in com.norletor.gridpost.jni.JniUtils */
JNIEXPORT jstring JNICALL
Java_com_norletor_gridpost_jni_JniUtils_akg(JNIEnv *env, jclass clazz)
{
    (void) clazz;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) {
        (*env)->ExceptionClear(env);
        return (*env)->NewStringUTF(env, "");
    }
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) {
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, system);
        return (*env)->NewStringUTF(env, "");
    }
    jstring key = (*env)->NewStringUTF(env, "app.id");
    if (key == NULL) {
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, system);
        return (*env)->NewStringUTF(env, "");
    }
    jobject value = (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if ((*env)->ExceptionCheck(env)) {   /* e.g. a SecurityManager refusing the read */
        (*env)->ExceptionClear(env);
        value = NULL;
    }
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, system);
    if (value == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    return (jstring) value;
}
