/*
 * Builds a file-upload page as an ECS element tree: a multipart POST form with two file inputs and
 * a one-column table of two labelled text comment fields, then a submit button. The form posts to
 * a URI that RelativeURI builds from the current screen and "UploadFile". Profiler calls wrap the
 * build in the order start, stop, print, release.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tracer.Profiler;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;

public class UploadScreen extends Screen {

    public ConcreteElement doBuild(RunData data) throws Exception {
        Profiler profiler = Profiler.inst();
        profiler.start(this.getClass(), "UploadScreen");

        // A title set earlier is kept; the default applies only when the title is null or empty.
        if (data.getTitle() == null || data.getTitle().equals("")) {
            data.setTitle("GTP - File Upload");
        }

        String uploadaction = new RelativeURI(data, data.getScreen(), "UploadFile").toString();
        // The multipart/form-data encoding makes browsers send file contents, not just file names.
        Form form = new Form(uploadaction, "POST", "multipart/form-data");
        form.addElement(new Input("FILE", "filename", "").setSize(30).setMaxlength(255));
        form.addElement(new BR());
        // The second file field needs its own name so both files arrive as separate parameters.
        form.addElement(new Input("FILE", "filename2", "").setSize(30).setMaxlength(255));
        form.addElement(new BR());

        Table table = new Table().setCellSpacing(5).setCellPadding(0).setBorder(0);

        table.addElement(new TR().addElement(new TD().addElement(new StringElement("comment"))));
        table.addElement(new TR().addElement(new TD().addElement(new Input("text", "comment", "").setSize(12).setMaxlength(25))));
        table.addElement(new TR().addElement(new TD().addElement(new StringElement("comment2"))));
        table.addElement(new TR().addElement(new TD().addElement(new Input("text", "comment2", "").setSize(12).setMaxlength(25))));

        form.addElement(table);

        form.addElement(new BR());

        // Button Elements
        form.addElement(new Input("SUBMIT", "submit", "UploadFile"));

        // Every profiler call uses the same class and "UploadScreen" label so that all four act on
        // one timing.
        profiler.stop(this.getClass(), "UploadScreen");

        profiler.print(this.getClass(), "UploadScreen", "Upload Screen ");
        profiler.release(this.getClass(), "UploadScreen");
        return form;
    }
}
