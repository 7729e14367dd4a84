/*
 * Gives Gson the full List<ContactInfo> type, which generic erasure would otherwise drop.
 */
package com.obtavan.urmanager

import com.google.gson.reflect.TypeToken

class ContactListType : TypeToken<List<ContactInfo>>()
