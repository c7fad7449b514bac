/*
 * Adds no methods; reuses IClassCircleView's callbacks for the comment-details screen.
 */
package com.ralratro.app.patriarch.ui.message.view;

import com.ralratro.app.patriarch.ui.home.view.IClassCircleView;

public interface ICommentMessageDetailsView extends IClassCircleView {
}
