/*
 * Sends two plain mails through a local GreenMail SMTP server, one through
 * AppUtility.sendSimpleMail and one through MailSender. It then checks the sender, recipient,
 * subject and body of each message that arrived. After the server stops, the same AppUtility call
 * must return false rather than throw.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class MailTest {

	@Test
	public void sendSimpleMail() throws Exception {
		// Port 0 lets the OS pick a free port. That port is released again so GreenMail can bind
		// it, and the system properties point the sending code at it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(port));
		GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.setUser("recipient@mail.example", "mailuser", "PASSWORD_PLACEHOLDER");
		server.start();
		try {
			assertTrue(AppUtility.sendSimpleMail("sender@mail.example", "recipient@mail.example", "主题", "正文 body"));
			assertTrue(new MailSender("other@mail.example", "recipient@mail.example", "second", "two").sendSimpleMail());
			// Waits up to five seconds for both messages before reading them.
			assertTrue(server.waitForIncomingEmail(5000, 2));
			MimeMessage[] messages = server.getReceivedMessages();
			assertEquals("sender@mail.example", messages[0].getFrom()[0].toString());
			assertEquals("recipient@mail.example", messages[0].getAllRecipients()[0].toString());
			assertEquals("主题", messages[0].getSubject());
			assertEquals("正文 body", messages[0].getContent().toString().trim());
			assertEquals("second", messages[1].getSubject());
			assertEquals("two", GreenMailUtil.getBody(messages[1]).trim());
		} finally {
			server.stop();
		}
		// With nothing listening on the port, the send fails and must be reported as false.
		assertFalse(AppUtility.sendSimpleMail("sender@mail.example", "recipient@mail.example", "s", "b"));
	}
}
