/*
 * Background task that makes sure the content of the URL passed as its first argument is stored in
 * cacheDir under the flattened name shared with the other loaders. It downloads only when no file
 * of that name exists. It returns nothing, so readers open the file afterwards.
 */
package name.wwd.various.base.task;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadingFile extends AsyncTask<String, Void, Void>{


	protected File cacheDir;
	
	public DownloadingFile(File cacheDir){
		this.cacheDir = cacheDir;
	}

	protected Void doInBackground(String... params){
		String fileURL = params[0];
		String fileName = fileURL.replaceAll("//", "____").replaceAll("/","__");		
		try{
			// Only existence is tested, so any file under that name, even an empty one, counts as
			// cached.
			if(!isExistedLocal(cacheDir, fileName)){
				downloadFileFromNet(fileURL,cacheDir,fileName);
			}
		}catch(IOException e){
			e.printStackTrace();
			// A partly written copy is not kept, so a later load fetches the file again.
			new File(cacheDir, fileName).delete();
		}
		
		return null;
	}
	
	/**
	 * A malformed URL is only logged, so the method returns without a file and without an
	 * exception.
	 */
	protected void downloadFileFromNet(String spec, File cacheDir, String fileName) throws IOException{
		URL url = null;
		try {
		    url = new URL(spec);
		} catch (MalformedURLException e) {
		    System.out.println("MalformedURLException:"+e.getMessage());
		}
		InputStream inputStream = null;
		if(url!=null){
		    inputStream = (InputStream)url.getContent();
	
		}
		if(inputStream != null){
			try{
				// The stream is closed in finally; a write failure still propagates, and
				// doInBackground then deletes the partial file.
				writeFileToLocal(inputStream, cacheDir, fileName);
			}finally{
				inputStream.close();
			}
			System.out.println("download file from net success");
		}
	
	}
	
	protected boolean isExistedLocal(File cacheDir, String fileName) throws IOException{
		File file = new File(cacheDir, fileName);
		if(file.exists()){
			System.out.println("local cacheDir has this file");
			return true;
		}
		else{
		    System.out.println("local cacheDir does not has this file");
            return false;
		}
	
	}
	
	protected void writeFileToLocal(InputStream inputStream, File cacheDir, String fileName) throws IOException{
		OutputStream os = null;
		try{
			File file = new File(cacheDir, fileName);
			// FileOutputStream truncates an existing file, and the copy runs in 8192-byte chunks
			// until read returns -1.
			if(!file.exists()){
				file.createNewFile();
			}
			os = new FileOutputStream(file);
			byte[] buff = new byte[8192];
			int len = 0;
			while((len=inputStream.read(buff,0,buff.length)) != -1){
				os.write(buff, 0, len);
			}
			System.out.println("write file 2 local cacheDir success");
		}finally{
			if(os != null){
				os.close();
			}
		}
	
	}

}
