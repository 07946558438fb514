/*
 * Callbacks for a search-prompt screen, which receives either a message text or a list of prompt
 * entities to display.
 */
package com.ixrotra.kywproject.view.contract.cyclopedia;

import com.ixrotra.kywproject.entity.home.cyclopedia.SearchPromptEntity;

import java.util.List;

public interface SearchPromptView {

  void showMessage(String msg);

  void showPrompts(List<SearchPromptEntity> promptEntities);

}
