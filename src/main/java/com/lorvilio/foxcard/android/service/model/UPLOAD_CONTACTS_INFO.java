package com.lorvilio.foxcard.android.service.model;

import com.lorvilio.foxcard.android.model.ContactsData;

/**
 * One queued sync upload: the card and whether it is added ("add") or deleted ("del").
 */
public class UPLOAD_CONTACTS_INFO {
    /**
     * Either "add" or "del".
     */
    public String process_type;

    public ContactsData mContactLists;
}
