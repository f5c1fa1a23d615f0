/*
 * Background task that returns an open stream over the content of the URL given as first argument.
 * A file in cacheDir under the flattened URL name is opened directly. Otherwise the content is
 * downloaded, written to that file and the file is reopened, so the caller always reads from disk.
 * The caller owns the returned stream and must close it; null means both sources failed.
 */
package name.wwd.various.base.task;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadingFile extends AsyncTask<String, Void, InputStream>{

	protected File cacheDir;
	
	public LoadingFile(File cacheDir){
		this.cacheDir = cacheDir;
	}

	protected InputStream doInBackground(String... params){
		InputStream inputStream = null;
		String fileURL = params[0];
		String fileName = fileURL.replaceAll("//", "____").replaceAll("/","__");
		try{
			// An I/O error here is only printed and treated as a cache miss.
			inputStream = readFileFromLocal(cacheDir, fileName);
		}catch(IOException e){
			e.printStackTrace();
		}
		if(inputStream == null){
			try{
			    inputStream = readFileFromNet(fileURL);
			    if(inputStream != null){
			        try{
			            // The network stream is written out and closed before the file is
			            // reopened, so no connection stream is left for the caller.
			            writeFileToLocal(inputStream, cacheDir, fileName);
			        }finally{
			            inputStream.close();
			        }
			        inputStream = readFileFromLocal(cacheDir, fileName);
			    }
			}catch(IOException e){
			    e.printStackTrace();
			    // Any failure while downloading, writing or reopening yields null, and a partly
			    // written copy is not kept.
			    new File(cacheDir, fileName).delete();
			    inputStream = null;
			}
			
		}
		return inputStream;
	}
	
	/**
	 * A malformed URL yields null rather than an exception; connection errors propagate to
	 * doInBackground.
	 */
	protected InputStream readFileFromNet(String spec) throws IOException{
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
		System.out.println("read file from net success");
		return inputStream;
	}
	
	protected InputStream readFileFromLocal(File cacheDir, String fileName) throws IOException{
		File file = new File(cacheDir, fileName);
		InputStream is = null;
		// A missing file yields null, which doInBackground reads as a cache miss.
		if(!file.exists()){
		    is = null;
		}else{
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				System.out.println("FileNotFoundException:"+e.getMessage());
				return null;
			}
				
			System.out.println("read file from local cacheDir success");
		}
		return is;
	
	}
	
	protected void writeFileToLocal(InputStream inputStream, File cacheDir, String fileName) throws IOException{
		OutputStream os = null;
		try{
			File file = new File(cacheDir, fileName);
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
