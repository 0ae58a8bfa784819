/*
 * bind holds full patient records, while notBind holds plain strings only.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class ConversationBean {

    public List<ConsumerEntity> bind;
    public List<String> notBind;
}
