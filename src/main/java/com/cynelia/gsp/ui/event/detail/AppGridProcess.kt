/*
 * Holds one process record as mostly string values, pairing several of them (createTime, receiver,
 * timeLimit and others) with a separate label-name string, alongside color strings and a list of
 * Attachment entries.
 */
package com.cynelia.gsp.ui.event.detail

/**
 * All properties are mutable var, so an instance can be changed after creation; only
 * processDescription may be null.
 */
data class AppGridProcess (
    var attachmentList : List<Attachment>,
    var auditResult : String,
    var auditResultColor : String,
    var createTime : String,
    var createTimeLabelName : String,
    var currentProcessColor : String,
    var id : String,
    var personal : String,
    var personalLabelName : String,
    var processDescription : String?,
    var processDescriptionLabelName : String,
    var receiptTime : String,
    var receiptTimeLabelName : String,
    var receiver : String,
    var receiverLabelName : String,
    var status : String,
    var timeLimit : String,
    var timeLimitLabelName : String
)
