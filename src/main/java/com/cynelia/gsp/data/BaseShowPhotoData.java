/*
 * Media item with a name, a URL and a type field; picture or video status is worked out from the
 * type field on each call.
 */
package com.cynelia.gsp.data;

public class BaseShowPhotoData {

    protected String name,url,classFiled;
    protected boolean isPic,isVideo;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPic() {
        // Case-sensitive substring test against the comma-separated list; a null type gives false.
        isPic = classFiled!=null && "jpeg,bmp,jpg,png,tif,gif,pcx,tga,exif,fpx,svg,psd,cdr,pcd,dxf,ufo,eps,ai,raw,WMF,webp".contains(classFiled);
        return isPic;
    }

    public boolean isVideo() {
        isVideo = classFiled!=null && "mp4,3gp,avi,rmvb,rm,asf,divx,mpg,mpeg,mpe,wmv,mkv,vob".contains(classFiled);
        return isVideo;
    }
}
