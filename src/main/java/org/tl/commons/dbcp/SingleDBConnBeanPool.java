/*
 * Keeps one lazily created shared instance holding a DBConnBean, built from driver, URL and
 * credentials.
 */
package org.tl.commons.dbcp;

import org.tl.commons.jdbc.DBConnBean;

public class SingleDBConnBeanPool {

    private static SingleDBConnBeanPool dbSinglePool = null;
    private DBConnBean dbConnBean;

    private SingleDBConnBeanPool() {
    }

    public static SingleDBConnBeanPool getInstance() {
        if (dbSinglePool == null) {
                dbSinglePool = new SingleDBConnBeanPool();
        }
        return dbSinglePool;
    }
    public static void instance(String driver, String url, String user, String pswd)
            throws Exception {
        getInstance().initDBConnBean(driver,url,user,pswd);
    }

    /**
     * The first call builds the bean from the given settings; later calls keep that bean and only
     * ask it for a new connection, so their arguments are not applied.
     */
    void initDBConnBean(String driver, String url, String user, String pswd) throws Exception {
        if (dbConnBean == null) {
            dbConnBean = new DBConnBean(driver,url,user,pswd);
        }else{
            dbConnBean.newConnection();
        }
        
    }

    /**
     * Closes the bean's connection and drops both bean and instance; the next instance call builds
     * a fresh bean.
     */
    public void destroy(){
        if (dbConnBean != null) {
            dbConnBean.closeConnection();
        }
        dbConnBean = null;
        dbSinglePool = null;
    }

    public DBConnBean getDBConnBean() {
        return dbConnBean;
    }
}
