/*
 * Holds one shared FreeMarker Configuration that loads templates from the directory resolved for
 * /form/user/template/, and looks templates up by name.
 */
package org.tl.commons.util;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.IOException;

public class FreemarkerFactory {
    private static FreemarkerFactory instance;

    private FreemarkerFactory(){

    }

    public static synchronized FreemarkerFactory getInstance(){
        if (instance == null ){
            instance = new FreemarkerFactory();
            // initConfiguration runs inside this synchronized method, so callers going through
            // getInstance never get the instance before its template directory is set.
            instance.initConfiguration();
        }
        return instance;
    }

    private Configuration cfg = new Configuration();

    private void initConfiguration(){
        String ftlPath = FileUtility.getAbsolutePathFromWebPath("/form/user/template/",null);
        try {
            cfg.setDirectoryForTemplateLoading(new File(ftlPath));
        } catch (IOException e) {
            // A bad directory is only printed; the wrapper is still set and the instance is still
            // returned.
            e.printStackTrace();
        }
        cfg.setObjectWrapper(new DefaultObjectWrapper());
    }

    public Template getTemplate(String ftl){
        try {
            return cfg.getTemplate(ftl);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null, not an exception, when the template cannot be loaded.
            return null;
        }
    }

    public Template getTemplate(String ftl,String charSet){
        try {
            return cfg.getTemplate(ftl,charSet);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
