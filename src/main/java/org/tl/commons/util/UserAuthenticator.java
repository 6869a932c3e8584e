/*
 * Supplies one fixed user name and password to JavaMail whenever a session asks for
 * authentication. The main method prints a decoded string through EncryptUtility and then sends a
 * test mail through MailSender.
 */
package org.tl.commons.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class UserAuthenticator extends Authenticator {
    //这里用来注入用户名 
    protected PasswordAuthentication getPasswordAuthentication() {
        String user = "mailuser"; // specify the user
        String pswd = "PASSWORD_PLACEHOLDER"; // specify the password
        return new PasswordAuthentication(user, pswd);
    }
    public static void main(String args[])
    {
        System.out.println(EncryptUtility.decode("N8N.HHwP#E"));
        MailSender aa = new MailSender("sender@mail.example", "recipient@mail.example",
                "subject", 
		        "\u627e\u54e6\u554a\u662f\uff1b\u7acb\u523b\u7b49\u7ea7\u5206\u7c7b\uff1b\u963f\u65af\ufffd?  ");
        aa.sendSimpleMail();
    
    }
    
}
