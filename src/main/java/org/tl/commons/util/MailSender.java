/*
 * Holds one message's sender, recipient, subject and body and sends it as UTF-8 plain text through
 * JavaMail. SMTP authentication is always switched on, with credentials from UserAuthenticator.
 * Other mail settings come from system properties. Any failure is printed and reported as false.
 */
package org.tl.commons.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 简单邮件发送，SMTP认证用户由 UserAuthenticator 提供<br>
 * SMTP服务器取自系统属性 mail.smtp.host, mail.smtp.port
 */
public class MailSender {

	private String fromAddr;
	private String toAddr;
	private String subject;
	private String body;

	public MailSender(String fromAddr, String toAddr, String subject, String body) {
		this.fromAddr = fromAddr;
		this.toAddr = toAddr;
		this.subject = subject;
		this.body = body;
	}

	/**
	 * 发送纯文本邮件
	 * 
	 * @return 发送成功true，否则false
	 */
	public boolean sendSimpleMail() {
		// System properties serve as defaults here, so the put below only changes this copy and
		// not the system-wide properties.
		Properties props = new Properties(System.getProperties());
		props.put("mail.smtp.auth", "true");
		try {
			Session session = Session.getInstance(props, new UserAuthenticator());
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(fromAddr));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(toAddr));
			message.setSubject(subject, "UTF-8");
			message.setText(body, "UTF-8");
			// Transport.send connects, sends and closes using the session's properties.
			Transport.send(message);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
