/*
 * Drives the medical and education expert list screens. Each test logs in with the shared account
 * and opens a list. It narrows the list with the first dropdown and reorders it with the sort
 * dropdown, both through Experts.pick. Experts.shows checks the row order after each step. Last,
 * it taps a row and checks which details screen starts and with which id. The h2000dp qualifier
 * gives a tall screen, because Experts.column reads only the rows the list holds as children.
 */
package com.ralratro.app.patriarch.experts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratro.app.Host;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.DoctorDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.EducationExpertActivity;
import com.ralratro.app.patriarch.ui.home.activity.EducationExpertDetailsActivity;
import com.ralratro.app.patriarch.ui.home.activity.MedicalExpertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Find a medical expert, find an education expert: the filter and both sorts are sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ExpertListTest {

    @Test
    public void medicalExpertsFilterByDepartmentAndSortByServed() {
        MedicalExpertActivity.open(Host.login(Host.PHONE, Host.PASSWORD));
        // Login answers the home screen, and open starts the list from it. Host.start then builds
        // the list screen from the intent that was started.
        Activity screen = Host.start(Host.nextStarted(1000));
        ViewGroup list = screen.findViewById(R.id.rv_medical_expert_content);
        Experts.shows(List.of("张医生", "李医生", "王医生", "赵医生"), list, R.id.tv_adapter_medical_expert_name);
        // The first unfiltered row shows the served count and the review count in one text.
        assertEquals("已服务120人 | 2条评价", Experts.column(list, R.id.tv_adapter_medical_expert_server_num).get(0));

        TextView department = screen.findViewById(R.id.tv_medical_expert_symptom);
        Experts.pick(department, "儿童保健科");
        assertEquals("儿童保健科", department.getText().toString());
        // A department keeps only its matching rows, still in the unsorted order.
        Experts.shows(List.of("张医生", "赵医生"), list, R.id.tv_adapter_medical_expert_name);
        Experts.pick(screen.findViewById(R.id.tv_medical_expert_sort), "服务人数");
        Experts.shows(List.of("赵医生", "张医生"), list, R.id.tv_adapter_medical_expert_name);
        Experts.pick(department, "全部科室");
        // Going back to all departments keeps the served sort, so the four rows now come in a
        // different order from the first one.
        Experts.shows(List.of("李医生", "赵医生", "张医生", "王医生"), list, R.id.tv_adapter_medical_expert_name);

        // Row 1 is the second row of the order just shown, so the details intent must carry that
        // doctor's id, 4.
        list.getChildAt(1).performClick();
        Intent details = Host.nextStarted(1000);
        assertEquals(DoctorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("doctorId", 0));
    }

    @Test
    public void educationExpertsFilterByAgeAndSortByServed() {
        EducationExpertActivity.open(Host.login(Host.PHONE, Host.PASSWORD));
        Activity screen = Host.start(Host.nextStarted(1000));
        // The education screen uses the same list id as the medical screen.
        ViewGroup list = screen.findViewById(R.id.rv_medical_expert_content);
        Experts.shows(List.of("陈老师", "刘老师", "周老师"), list, R.id.tv_adapter_education_expert_name);

        Experts.pick(screen.findViewById(R.id.tv_medical_expert_symptom), "3-6岁");
        Experts.shows(List.of("刘老师", "周老师"), list, R.id.tv_adapter_education_expert_name);
        Experts.pick(screen.findViewById(R.id.tv_medical_expert_sort), "服务人数");
        Experts.shows(List.of("周老师", "刘老师"), list, R.id.tv_adapter_education_expert_name);
        assertEquals("¥120.00", Experts.column(list, R.id.tv_adapter_education_expert_price).get(0));

        list.getChildAt(1).performClick();
        Intent details = Host.nextStarted(1000);
        assertEquals(EducationExpertDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The second row after the sort; this details screen takes its id under the key eid, not
        // doctorId.
        assertEquals(2, details.getIntExtra("eid", 0));
    }
}
