/*
 * View contract whose single callback passes a doctor's details bean to the screen.
 */
package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.DoctorDetailsBean;

public interface IDoctorDetailsView extends IView {
    void getDoctorDetails(DoctorDetailsBean doctorDetailsBean);
}
