/*
 * Loads string tables from a gzip-compressed kd.bin opened through a ResourceManage: first one
 * default table indexed by position, then any number of named language tables that map short ids
 * to strings. setLanguage selects a named table. get looks up an id there and falls back to the
 * default table when no language is selected or the id is missing.
 */
package valritia.tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 项目语言包管理
 *  
 */
public class ResConfig {
	
	/**
	 * 所有的语言表
	 */
	private HashMap<String,HashMap<Short,String>> languageTables=new HashMap<String,HashMap<Short,String>>();
	/**
	 * 当前语言表
	 */
	private HashMap<Short,String> currentLanguage;
	/**
	 * 默认的语言表
	 */
	private String[] defaultStrings;
	
	/**
	 * 初始化
	 * @param rm 项目资源管理
	 * @throws IOException 文件读取失败
	 */
	public ResConfig(ResourceManage rm) throws IOException{
		InputStream is=rm.open("kd.bin");
		GZIPInputStream gis=new GZIPInputStream(is);
        DataInputStream dis=new DataInputStream(gis);
        
        int len=dis.readUnsignedShort();
        // All strings share this 512-byte buffer, so a string longer than 512 bytes makes
        // readFully throw IndexOutOfBoundsException.
        byte[] buff=new byte[512];
        defaultStrings = new String[len];
        
        for(short i=0;i<len;i++){
        	int strLen = dis.readShort();
        	dis.readFully(buff, 0, strLen);
        	// Decoded with the platform default charset, which is UTF-8 on Android.
        	defaultStrings[i]=new String(buff,0,strLen);
        }
        
        // The language count and the per-table entry counts are signed shorts, unlike the unsigned
        // default count.
        int num=dis.readShort();
        for(int j=0;j<num;j++){
        	HashMap<Short,String> lan=new HashMap<Short,String>();
			int strLen = dis.readShort();
        	dis.readFully(buff, 0, strLen);
        	// A table is registered under its name before its entries are read; a repeated name
        	// replaces the earlier table.
        	languageTables.put(new String(buff,0,strLen), lan);
        	
        	len=dis.readShort();
            for(short i=0;i<len;i++){
                short index;
            	strLen = dis.readShort();
            	dis.readFully(buff, 0, strLen);
            	// In each entry the string comes before its id; a duplicate id keeps the last
            	// string.
            	index = dis.readShort();
            	lan.put(index, new String(buff,0,strLen));
            }
        }
        is.close();
	}
	
	/**
	 * 设置语言
	 * @param language
	 * @return 是否成功
	 */
	public boolean setLanguage(String language){
		// An unknown name returns false and keeps the current language.
		if(languageTables.containsKey(language)){
			currentLanguage = languageTables.get(language);
			return true;
		}
		return false;
	}
	
	
	/**
	 * 取得语言包文件值
	 * @param id 文件ID
	 * @return 语言值
	 */
	public String get(short id){
		if((currentLanguage != null) && currentLanguage.containsKey(id)){
			return currentLanguage.get(id);
		}else{
			// Example: if the current language holds only id 3, get(5) returns defaultStrings[5];
			// an id outside the default table throws ArrayIndexOutOfBoundsException.
			return defaultStrings[id];
		}
	}
	
	public String getDefault(short id){
		return defaultStrings[id];
	}
	
	/**
	 * 查询某个值的ID
	 * @param value 值
	 * @return ID
	 */
	public int getFindID(String value) {
		// Language tables are searched before the defaults, in HashMap order, so the returned id
		// is not fixed when a value appears under several ids; -1 means the value was found
		// nowhere.
		for(HashMap<Short, String> language :languageTables.values()){
			for(Map.Entry<Short, String> keyvalue : language.entrySet()){
				if(keyvalue.getValue().equals(value)){
					return keyvalue.getKey();
				}
			}
		}
		for(int i=0;i<defaultStrings.length;i++){
			if(defaultStrings[i].equals(value)){
				return i;
			}
		}
		return -1;
	}
}
