/*
 * Gets an image by key, using a cached copy named key + ".jpg" in BitmapUtil.picPath when one
 * exists, and otherwise downloading it from the server and saving it there. Results go through the
 * single OnDownloadListener set beforehand. A cache hit calls onSuccess synchronously on the
 * caller's thread. A download calls onSuccess and then onComplete on a new background thread.
 * Without a listener, a cache hit has no effect, while a download still saves the file.
 */
package com.cynelia.gsp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cynelia.gsp.data.PicData;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.api.FileUploadAPI;
import com.cynelia.gsp.network.exception.ApiException;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class DownloadPicFromServer {
    /**
     * 从服务器下载图片时的监听器
     */
    private OnDownloadListener listener;
    public void setListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks may come from a background thread, so implementations that touch views must switch
     * to the main thread.
     */
    public interface OnDownloadListener{
        void onError(String error);
        void onComplete();
        void onSuccess(PicData response);
    }

    /**
     * 该方法的作用是：通过传入文件的全路径名给服务器，来获得一张图片
     * 先从本地查看手机里有没有该图片，没有则从服务器下载并保存到本地
     * @param remotePath   图片在服务器上的绝对路径
     * @param key         图片下载到本地后的文件名"key"
     */
    public void getPicture(final String remotePath,final String key){
        PicData picData = new PicData();
        String picFromLocal = getPicFromLocal(key);
        if (null==picFromLocal) {
            // The key serves as both the fileName sent to the server and the local file name.
            downloadFile(remotePath,key);
        }else {
            // On a cache hit the result is only built and reported when a listener is set.
            if (null!=listener) {
               picData.setFileName(key);
               picData.setLocalPath(picFromLocal);
               picData.setRemotePath(remotePath);
               listener.onSuccess(picData);
            }
        }
    }

    /**
     * 从服务器上下载文件
     *
     * @param remotePath 图片在服务器上的路径
     * @param fileName 保存到本地的文件名
     */
    private void downloadFile(final String remotePath, final String fileName) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        // With no Retrofit instance no listener method is called.
        if (retrofit==null) {
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("remotePath",remotePath);
        map.put("fileName",fileName);
        // The request goes out on the io scheduler. Decoding, saving and every listener callback
        // run on a newly created thread.
        retrofit.create(FileUploadAPI.class).getPic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        Bitmap bitmap = null;
                        try {
                            byte[] bytes = value.bytes();
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                            try {
                                BitmapUtil.saveImg(bitmap,BitmapUtil.picPath,fileName);
                                // This path is built in the same way getPicFromLocal matches
                                // names, so a later getPicture call with the same key finds this
                                // file.
                                String fullPath = BitmapUtil.picPath + File.separator + fileName + ".jpg";
                                // 保存成功后回调结果
                                if (null!= listener){
                                    PicData picData = new PicData();
                                    picData.setFileName(fileName);
                                    picData.setLocalPath(fullPath);
                                    picData.setRemotePath(remotePath);
                                    listener.onSuccess(picData);
                                }
                            } catch (IOException e) {
                                // A failed save is only printed; no onSuccess is sent, but
                                // onComplete still follows.
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (bitmap!=null){
                            // Only the file path is reported, so the bitmap is recycled once it
                            // has been saved.
                            bitmap.recycle();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != listener) {
                            // The listener receives the ApiException's display message as plain
                            // text.
                            listener.onError(((ApiException)e).getDisplayMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (null != listener) {
                            listener.onComplete();
                        }
                    }
                });
    }


    /**
     * Scans the directory for an exact, case-sensitive match on key + ".jpg". It returns null if
     * the directory is missing or cannot be listed, or if no file matches.
     */
    private String getPicFromLocal(String key) {
        File dir = new File(BitmapUtil.picPath);
        if (dir.exists()) {
            File[] pics = dir.listFiles();
            if (null != pics) {
                for (File k : pics) {
                    String picName = k.getName();
                    if (picName.equals(key + ".jpg")) {
                        return k.getPath();
                    }
                }
            }
        }
        return null;
    }
}
