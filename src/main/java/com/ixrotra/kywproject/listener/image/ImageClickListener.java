/*
 * Two callbacks that each receive the clicked View, one for delete and one for edit.
 */
package com.ixrotra.kywproject.listener.image;

import android.view.View;

public interface ImageClickListener {
     void deleteClick(View v);
     void editImgClick(View v);
}
