/*
 * Static helpers shared by the app's screens: a Retrofit request for the user's permission data
 * that reports to a NetworkCallback, a file download into the app's cache directory with toast
 * feedback, launching the video player and image preview screens, reading the app's label and
 * version name, converting dp to pixels, and turning null strings into empty ones. The network
 * helpers take the shared Retrofit from NetworkManager and return without any callback when it is
 * null.
 */
package com.cynelia.gsp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cynelia.gsp.callback.NetworkCallback;
import com.cynelia.gsp.config.CacheConfig;
import com.cynelia.gsp.data.TipsData;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.FileDownloadAPI;
import com.cynelia.gsp.network.api.LoginAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.ui.activity.BaseActivity;
import com.cynelia.gsp.ui.activity.PreImgActivity;
import com.cynelia.gsp.ui.activity.VideoPlayActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class AppUtil {

    /**
     * 系统内或三方图片类型
     */
    public final static String picType = "jpeg,bmp,jpg,png,tif,gif,pcx,tga,exif,fpx,svg,psd,cdr,pcd,dxf,ufo,eps,ai,raw,WMF,webp";

    /**
     * 系统内或三方媒体格式
     */
    public final static String videoType = "mp4,3gp,avi,rmvb,rm,asf,divx,mpg,mpeg,mpe,wmv,mkv,vob";


    /**
     * Requests the permission data through LoginAPI, unwraps the response with handleResult2 and
     * applies the app's schedulers; on success only obj.getData() is passed to callback.onSuccess.
     */
    public static void requestPermission(NetworkCallback callback) {

        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        // With no Retrofit instance the callback is never invoked, so callers must not wait on it.
        if (null==retrofit){
            return;
        }
        retrofit.create(LoginAPI.class).requestUserPermission().compose(ResponseTransformer.handleResult2()).compose(SchedulerProvider.getInstance().applySchedulers()).subscribe(new Observer<TipsData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(TipsData obj) {
                callback.onSuccess(obj.getData());
            }

            @Override
            public void onError(Throwable e) {
                // Only ApiException failures reach callback.error, with the server code and
                // display message; any other Throwable produces no callback.
                if (e instanceof ApiException) {
                    callback.error(((ApiException) e).getCode(), ((ApiException) e).getDisplayMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 下载文件并保存到本地缓存目录
     * @param path 需要下载文件的url
     */
    private void getNetworkTrailFile(BaseActivity context, String path) {

        if (TextUtils.isEmpty(path)) return;

        // The last path segment becomes the name of the saved file.
        String fileName = FileUtil.getFileNameByPath(path);

        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (null == retrofit) {
            return;
        }
        path.replace(fileName, "");
        // The save directory is resolved on the calling thread before the request starts.
        String fileSavePath = FileUtil.getExternalFilesDir(context, CacheConfig.INSTANCE.getCACHE_FILE()).getAbsolutePath();

        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so no toast runs
        // on a dead context; the body is read into bytes on the io thread and delivered on the
        // main thread.
        retrofit.create(FileDownloadAPI.class).downloadSingleFile(path).compose(context.bindUntilEvent(ActivityEvent.DESTROY)).map((Function<ResponseBody, byte[]>) responseBody -> responseBody.bytes()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<byte[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(byte[] bytes) {
                // The whole response is held in memory and written on the main thread.
                FileUtil.save(fileSavePath, fileName, bytes);
                ToastUtil.showLong(context, "下载成功");
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLong(context, "下载失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 跳转播放视频
     * @param videoPath 视频地址
     */
    public static void toPlayVideo(Context context, String videoPath) {
        // The video path and an isExternalPreviewVideo flag, always true here, are passed as
        // extras.
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // 视频地址
        intent.putExtra("videoPath",videoPath);
        // 是否是外部预览
        intent.putExtra("isExternalPreviewVideo",true);
        context.startActivity(intent);
    }

    /**
     * 跳转预览图片
     * @param imgUrl 远程图片路径
     */
    public static void toPreviewImg(Context context, String imgUrl) {
        // The remote image address travels under the "url" extra.
        Intent intent = new Intent(context, PreImgActivity.class);
        intent.putExtra("url", imgUrl);
        context.startActivity(intent);

    }


    /**
     * 检查当前系统是否为Android 10及以上
     */
    public static boolean checkedAndroid_Q() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 获取应用程序名称
     */
    public static synchronized String getAppName(Context context) {
        // Static synchronized methods lock AppUtil.class, so this and getVersionName never run at
        // the same time.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Loads the label from its resource id; any exception, such as a missing package or a
            // label with no resource, is printed and null is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * [获取应用程序版本名称信息]
     * @return 当前应用的版本名称
     */
    public static synchronized String getVersionName(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Reads versionName for the app's own package; on any exception the method returns
            // null.
            return packageInfo.versionName;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static int dipToPx(Context context, float dipValue)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before truncating, so values round half away from zero: 10dp at
        // density 2.75 is 27.5, giving 28; -10dp gives -28.
        return (int) (dipValue * density + (dipValue >= 0 ? 0.5f : -0.5f));

    }

    public static String handleNullData(String text) {
        if (text==null) {
            return "";
        }
        else
        {
            return text;
        }
    }

}
