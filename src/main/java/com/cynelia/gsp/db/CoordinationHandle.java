/*
 * Plain record of one handling step: a handler type, an action type, a person in charge, content
 * text, a time value and attached media items. CoordinationConverter turns lists of these into
 * JSON, so each field, including the photos list, is written as nested JSON.
 */
package com.cynelia.gsp.db;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class CoordinationHandle {

    private String handlerType;

    private String actionType;

    private String chargePerson;

    private String handleContent;

    /**
     * Boxed Long, so the time may be null when it is unset.
     */
    private Long handleTime;

    /**
     * LocalMedia items from the picture library, serialised with the rest of the record by Gson
     * inside CoordinationConverter.
     */
    private List<LocalMedia> photos;

    public String getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(String handlerType) {
        this.handlerType = handlerType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getChargePerson() {
        return chargePerson;
    }

    public void setChargePerson(String chargePerson) {
        this.chargePerson = chargePerson;
    }

    public String getHandleContent() {
        return handleContent;
    }

    public void setHandleContent(String handleContent) {
        this.handleContent = handleContent;
    }

    public Long getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(Long handleTime) {
        this.handleTime = handleTime;
    }

    public List<LocalMedia> getPhotos() {
        return photos;
    }

    public void setPhotos(List<LocalMedia> photos) {
        this.photos = photos;
    }
}
