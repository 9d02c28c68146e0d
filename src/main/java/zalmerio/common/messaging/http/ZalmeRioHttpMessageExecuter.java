/*
 * Sends and receives ZalmeRioMessage objects over HTTP to one endpoint, built once from the
 * settings of the owning ZalmeRioHttpClientCommunication. sendMessage records the message id and
 * posts the message, and receiveMessage then asks for a reply using that stored id, so a receive
 * refers to the last message sent through this executer. On the wire a message is an int flag, the
 * serialized object, then each attached file as a length-prefixed byte block written by
 * MessageFileUtil. Replies are read through GZIP when compressTraffic is set.
 */
package zalmerio.common.messaging.http;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.common.messaging.ZalmeRioMessageExecuter;
import zalmerio.common.messaging.util.MessageFileUtil;

public class ZalmeRioHttpMessageExecuter extends ZalmeRioMessageExecuter{
	
	protected ZalmeRioHttpClientCommunication httpComm =null;
	protected String messageId =null;
	/**
	 * Starts as a path relative to the server base; initCom prefixes the base, so afterwards it
	 * holds the full endpoint used by every request.
	 */
	protected String remoteApi ="message/messageApi.jsp";
	protected boolean compressTraffic =true;
	
	public ZalmeRioHttpMessageExecuter(ZalmeRioHttpClientCommunication comm){
		httpComm =comm;
		initCom();
	}

	public void initCom(){
		String url=httpComm.getZalmerioUrl();
		if (url==null || url.length()==0){
			remoteApi=httpComm.getProtocol()+"://"+ httpComm.getHost()+":"+httpComm.getPort()+"/"+httpComm.getContext()+"/"+remoteApi;
		}else{
			if (!url.endsWith("/"))
				url+="/";
			remoteApi=url+remoteApi;
		}
	
		// The flag is copied once here, so later changes on the communication object do not affect
		// this executer.
		compressTraffic=httpComm.isCompressTraffic();
	}
	
	@Override
	public void sendMessage(ZalmeRioMessage msg) {
		// Stored so that the query strings of both sendDataObject and a later receiveMessage carry
		// the same id.
		messageId=msg.getMessageId();
		// The message keeps its own session id when the communication has none.
		if (httpComm.getSessionId()!=null)
			msg.setSessionId(httpComm.getSessionId());
		// Failures are only reported through writeException and not rethrown, so callers of
		// sendMessage cannot tell a failed send from a good one.
		try{
			sendDataObject(msg);
		}
		catch(Exception e){
			writeException("Failed to send message "+msg.getPropertiesList(), e);
		}
	}
		
	@Override
	public ZalmeRioMessage receiveMessage() {
		 ZalmeRioMessage message=null;
		 // The query passes the same compressTraffic flag that decides below whether the reply is
		 // read through GZIP.
		 String urls =remoteApi+"?messageId="+getMessageId()+"&action=receive"+
		 "&compressTraffic="+compressTraffic;
		 try {
			URL url =  new URL(urls);
			URLConnection con = url.openConnection();
			// Timeouts are applied only when positive; the default -1 leaves the URLConnection
			// defaults in place.
			if (httpComm.getConnectionTimeout() >0)
				con.setConnectTimeout(httpComm.getConnectionTimeout());
			if (httpComm.getReadTimeout() >0)
				con.setReadTimeout(httpComm.getReadTimeout());
			con.setRequestProperty("Content-Type","application/octet-stream");
			InputStream is = con.getInputStream();
			ObjectInputStream objIn =null;
			if (compressTraffic){
				GZIPInputStream zis=new GZIPInputStream(is);
				objIn = new ObjectInputStream(zis);
			}else {
				objIn = new ObjectInputStream(is);
			}
			// skip the leading message-presence flag
			objIn.readInt();
			message =(ZalmeRioMessage)objIn.readObject();
			// Attachments are read in the order of getAttachedFiles and come back as local files.
			MessageFileUtil.readFiles(objIn,message);
			objIn.close();
		 } catch (Exception e){
			 writeException("Fail to recieve msg from "+urls,e);
			 // a message whose files were not all received is not handed on
			 message=null;
		}
		 // Any failure yields a fresh message carrying an "error" property instead of null.
		 if (message==null){
			 message=new ZalmeRioMessage();
			 message.setProperty("error","Unable to receive message");
		 }		 
		return message;
	}
	
	/**
	 * The message text is not printed; only the stack trace, and only when writeExceptions is set.
	 */
	protected void writeException(String message, Exception e){
		if (isWriteExceptions()){
			e.printStackTrace();
		}
	}
	
	public void sendDataObject(ZalmeRioMessage msg) throws Exception{
		URLConnection con = null;
		 // Unlike the receive query, no compressTraffic flag is sent and the request body is not
		 // GZIP-wrapped.
		 String urls =remoteApi+"?messageId="+getMessageId()+"&action=send";
		try{
			URL url =  new URL(urls);
			con = url.openConnection();
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/octet-stream");
			if (httpComm.getConnectionTimeout() >0)
				con.setConnectTimeout(httpComm.getConnectionTimeout());
			if (httpComm.getReadTimeout() >0)
				con.setReadTimeout(httpComm.getReadTimeout());
			ObjectOutputStream objOut = new ObjectOutputStream (con.getOutputStream());
			// The leading int tells the reader whether a message follows: 0 for none, 1 for a
			// message plus its files.
			if (msg==null){
				objOut.writeInt(0);
			}else {
				objOut.writeInt(1);
				objOut.writeObject(msg);
				MessageFileUtil.writeFiles(objOut,msg);
			}
			objOut.flush();
			objOut.close();
			// Opening the response stream makes the connection send the request and wait for the
			// server's answer.
			con.getInputStream();
		}catch(Exception e){
			writeException("Fail to send data to "+urls,e);
			// Rethrown after reporting so sendMessage sees the failure.
			throw e;
		}
	} 

	public String getMessageId() {
		return messageId;
	}


	public boolean isWriteExceptions() {
		return writeExceptions;
	}

}
