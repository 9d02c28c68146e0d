/*
 * File helpers for the messaging layer: copying between files and object streams, recursive
 * directory copy, move and delete, reading a file as text, and the attachment wire format.
 * writeFiles, writeFile and copy(File, ObjectOutputStream) write each attachment as a long length
 * followed by its raw bytes. readFiles, readFile and copy(ObjectInputStream, File) read that same
 * sequence in the same order into files under Configuration.ZALMERIO_TEMP_PATH. Precondition
 * checks report problems by throwing IOException through abort.
 */
package zalmerio.common.messaging.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.config.Configuration;

public class MessageFileUtil{


	public static void copy(String from_name, String to_name,boolean overwrite)
	throws java.io.IOException {
		File from_file = new File(from_name);
		File to_file = new File(to_name);
		copy(from_file, to_file,overwrite);
	}
   
	/**
	 * All checks run before any stream is opened; to_name is taken before a directory target is
	 * resolved, so error messages name the target as given.
	 */
	public static void copy(File from_file, File to_file,boolean overwrite) throws java.io.IOException {
		String from_name=from_file.getName();
		String to_name=to_file.getName();

		if (!from_file.exists())
		abort("FileCopy: " + "no such source file: " + from_name);
		if (!from_file.isFile())
		abort("FileCopy: " + "can't copy directory: " + from_name);
		if (!from_file.canRead())
		abort("FileCopy: " + "source file is unreadable: " + from_name);
		// Copying into a directory targets a file with the source's name inside it.
		if (to_file.isDirectory())
		to_file = new File(to_file, from_file.getName());
		// An existing target must be writable and overwrite must be true; a new target needs an
		// existing, writable parent directory, with user.dir used when the path has no parent.
		if (to_file.exists()) {
			if (!to_file.canWrite())
				abort("FileCopy: " + "destination file is unwriteable: " + to_name);
		if (!overwrite)
		   abort("FileCopy: " + "existing file was not overwritten.");
		} else {
		String parent = to_file.getParent();
		if (parent == null)
			parent = System.getProperty("user.dir");
		File dir = new File(parent);
		if (!dir.exists())
			abort("FileCopy: " + "destination directory doesn't exist: " + parent);
		if (dir.isFile())
			abort("FileCopy: "+ "destination is not a directory: " + parent);
		if (!dir.canWrite())
			abort("FileCopy: " + "destination directory is unwriteable: " + parent);
		}
	   FileInputStream from = null; 
	   FileOutputStream to = null;
	   try {
	       from = new FileInputStream(from_file);
	       to = new FileOutputStream(to_file);
	       // Copies in 4096-byte chunks until read returns -1 at end of file.
	       byte[] buffer = new byte[4096];
	       int bytes_read;
	       while((bytes_read=from.read(buffer)) != -1)
	          to.write(buffer, 0, bytes_read); 
	    }finally{
	    	   if(from != null){
	    		   try{
	    			   from.close();
	    		   }catch(IOException e){
	    		   }
	    	   }
	    	   
	    	   if(to != null){
	    		   try{
	    			   to.close();
	    		   }catch(IOException e){}
	    	   }
	    	}
	}
	
	/**
	 * Reads exactly one length-prefixed block, leaving the stream positioned at the next
	 * attachment or object.
	 */
	public static void copy(ObjectInputStream in,File to_file,boolean overwrite) throws java.io.IOException {
		String to_name=to_file.getName();

		if (to_file.exists()) {
			if (!to_file.canWrite())
				abort("FileCopy: " + "destination file is unwriteable: " + to_name);
		if (!overwrite)
		   abort("FileCopy: " + "existing file was not overwritten.");
		} else {
		String parent = to_file.getParent();
		if (parent == null)
			parent = System.getProperty("user.dir");
		File dir = new File(parent);
		if (!dir.exists())
			abort("FileCopy: " + "destination directory doesn't exist: " + parent);
		if (dir.isFile())
			abort("FileCopy: "+ "destination is not a directory: " + parent);
		if (!dir.canWrite())
			abort("FileCopy: " + "destination directory is unwriteable: " + parent);
		}
		FileOutputStream to=null;
	   try {
	       to = new FileOutputStream(to_file);
	       byte[] buffer = new byte[4096];
	       int bytes_read;
	       long count=0;
	       // the file content is prefixed by its length
	       long len = in.readLong();
	       // Each read is capped at the bytes still owed, e.g. len 10000 reads 4096, 4096 and then
	       // 1808, after which count reaches 10000 and the loop ends.
	       int read=(len-count) >4096?4096:(int)(len-count);
	       while((bytes_read=in.read(buffer,0,read)) != -1){
	          to.write(buffer, 0, bytes_read);
	          count+=bytes_read;
	          if (count>=len)
	        	  break;
	          read=(len-count) >4096?4096:(int)(len-count);
	       }	          
	    }finally{
			if(to != null){
				try{
					to.close();
				}catch(IOException e){}
			}
	    }
	} 
	
	/**
	 * Writes the length taken from File.length() before the bytes, matching the prefix that
	 * copy(ObjectInputStream, File) reads.
	 */
	public static void copy(File from_file,ObjectOutputStream to) throws java.io.IOException {
		String from_name=from_file.getName();
		if (!from_file.exists())
		abort("FileCopy: " + "no such source file: " + from_name);
		if (!from_file.isFile())
		abort("FileCopy: " + "can't copy directory: " + from_name);
		if (!from_file.canRead())
		abort("FileCopy: " + "source file is unreadable: " + from_name);
		FileInputStream in =null;
		try {
			in = new FileInputStream(from_file);
			byte[] buffer = new byte[4096];
			int bytes_read;
			to.writeLong(from_file.length());
			while((bytes_read=in.read(buffer)) != -1)
				   to.write(buffer, 0, bytes_read);
		}finally{
	    	   if(in != null){
	    		   try{
	    			   in.close();
	    		   }catch(IOException e){
	    		   }
	    	   }
	    }
	}   
	
	public static void copyDir(File sourceLocation , File targetLocation)
    throws IOException {
		copyDir(sourceLocation, targetLocation,true);
    }
	
	public static void moveDir(File sourceLocation , File targetLocation)
    throws IOException {
		copyDir(sourceLocation, targetLocation,false);
    }

      
	/**
	 * Children are copied with the two-argument form, which keeps them; with keepSource false the
	 * whole source tree is removed once at the top level after copying. Files are copied with
	 * overwrite set.
	 */
	public static void copyDir(File sourceLocation , File targetLocation,boolean keepSource)
    throws IOException {
       if (sourceLocation.isDirectory()) {
          if (!targetLocation.exists()) {
              targetLocation.mkdirs();
          }
           
          String[] children = sourceLocation.list();
          for (int i=0; i<children.length; i++) {
              copyDir(new File(sourceLocation, children[i]),
                      new File(targetLocation, children[i]));
          }
      } else {
           
          MessageFileUtil.copy(sourceLocation, targetLocation,true);
      }
        
      if (!keepSource)
    	  deleteFile(sourceLocation);
    }


	private static void abort(String msg) throws IOException {
		throw new IOException(msg);
	}
	
	/**
	 * Absolute names are returned as they are; relative ones resolve against parent, or against
	 * "./" when parent does not exist.
	 */
	public static File getFile(File parent,String file){
		if(!parent.exists()){
			parent=new File("./");
		}
		File result= new File(file);
	     if (!result.isAbsolute()) {
	        result =new File(parent,file);
	     }
	    return result;
	}
	
	
	public static String getStringFormFile(File file)
	{
      return getStringFormFile(file,false);
	}
	
	
	/**
	 * Line breaks are dropped unless useLineSeparator is set, in which case each line gets "\n";
	 * the result is trimmed, so a final "\n" disappears. A missing file or read error returns
	 * null.
	 */
	public static String getStringFormFile(File file,boolean useLineSeparator)
	{
		String line=null;
		StringBuffer buffer=new StringBuffer();
		BufferedReader reader=null;
		try
		{
	       if(! file.exists())
	           return null;
	       reader=new BufferedReader(new FileReader(file));
	      
	       while( (line=reader.readLine())!=null){
	          buffer.append(line);
	          if(useLineSeparator)
	        	  buffer.append("\n");
	       }

		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			if(reader != null){
				try{
					reader.close();
				}catch(IOException e){}
			}
		}
		
		return buffer.toString().trim();
		
	}
	
	/**
	 * Children are removed first, since a directory can only be deleted once empty; the result of
	 * delete is ignored.
	 */
	public static void deleteFile(File f) throws IOException {
		if (f.isDirectory()) {
	
			File[] files = f.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
	
					deleteFile(files[i]);
	
				}
			}
		}
	
		f.delete();
	}
	
	
	public static void createFile(String dir,String fileName) throws IOException{
		createFile(new File(dir),fileName);
	}
	
	/**
	 * Opening a FileWriter creates the file, or empties an existing one, leaving it with no
	 * content.
	 */
	public static void createFile(File dir,String fileName) throws IOException{
		File f=new File(dir,fileName);
		PrintWriter pw= null;
			try{
				pw=new PrintWriter(new FileWriter(f));
			}finally{
				if (pw != null){
					pw.flush();
					pw.close();
				}
			}
	}
	
	
	/**
	 * createTempName defaults to true and createTempDirName to false; with the latter, all files
	 * of one message share a subdirectory named by the current time in milliseconds.
	 */
	public static void readFiles(ObjectInputStream in,ZalmeRioMessage message) throws Exception{
		if (message==null)
			return;
		File[] files = message.getAttachedFiles();
		boolean createTempName = message.getProperty("createTempName",true);
		boolean createTempDirName = message.getProperty("createTempDirName",false);
		String tempDirName = createTempDirName?String.valueOf(System.currentTimeMillis()):null;
		if (files!=null && files.length>0){
			for (int i=0;i < files.length;i++ ){
				// Each entry of the array from getAttachedFiles is replaced by the local file that
				// received the bytes.
				files[i]=readFile(in,files[i],createTempName,tempDirName);
			}
		}
	}
	
	
	public static File readFile(ObjectInputStream in,File f) throws Exception{
		return  readFile(in,f,true);
	}
	
	public static File readFile(ObjectInputStream in,File f,boolean createTempName) throws Exception{
		return  readFile(in, f, createTempName,null);
	}
	
	public static File readFile(ObjectInputStream in,File f,boolean createTempName,String tempDirName) throws Exception{
		String name=f.getName();
		int index=-1;
		String suffix=null;
		// Splits off the extension at the last dot unless the dot is first, e.g. "report.txt"
		// gives "report" and ".txt"; ".hidden" keeps its whole name, and with a null suffix
		// createTempFile uses ".tmp".
		if ((index=name.lastIndexOf("."))>0){
			suffix=name.substring(index);
			name=name.substring(0, index);
		}
		File tempDirectory= new File(Configuration.ZALMERIO_TEMP_PATH);
		if (tempDirName!=null && tempDirName.length()>0){
			tempDirectory= new File(tempDirectory, tempDirName);
			if (!tempDirectory.exists() && !tempDirectory.mkdirs())
				throw new Exception("Failed to created temp directory "+ tempDirectory);
		}
		// a temp file's prefix takes at least three characters
		File targetFile= File.createTempFile(name.length() < 3 ? name + "___" : name, suffix,tempDirectory);
		// With createTempName false the target takes the original file name in the same temp
		// directory, and the copy below overwrites any file already there.
		if (!createTempName){
			targetFile= new File(targetFile.getParentFile(),f.getName());
		}			
		MessageFileUtil.copy(in,targetFile,true);
		return targetFile;
	}



	
	
	/**
	 * Files are written in array order, the order readFiles reads them in.
	 */
	public static void writeFiles(ObjectOutputStream out,ZalmeRioMessage message) throws Exception{
		
		if(message==null)
			return;
		File[] files = message.getAttachedFiles();
		
		if (files!=null && files.length>0){
			for (int i=0;i<files.length;i++ ){
				writeFile(out,files[i]);
			}
		}
	}
	
	
	public static void writeFile(ObjectOutputStream out,File f)throws Exception{
		if (f==null)
			return;
		MessageFileUtil.copy(f,out);
	}





}
