/*
 * Builds URL-style query strings for a remote service, sends them through ResponseParser, and
 * unpacks the returned field vectors into caller-supplied holders. Most requests start with "&p="
 * plus ChoiceList.toHex of comma-joined values, usually the stored user id and password. They then
 * add an "&c=" command number, extra parameters, a SettingsStore query part, "&v=" and the
 * protocol version, and an "&t=" ServiceCodes value that is usually the same code passed to
 * ResponseParser. SettingsStore is the shared state: login-style methods write the user id,
 * password or local number on success, and later requests read them back, so those calls must come
 * first. Most methods turn exceptions into -999 or -200; otherwise ResponseParser's code is
 * returned unchanged.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds static and final instance request methods; each private send helper appends one fixed
 * "&t=" service code before calling ResponseParser.
 */
public final class ServerApi extends EmptyMarker{
	//Send batch query
	public static int sendBatchQuery(int route,String[] ids, String variant, DataBundle request,ContactInfo output, Vector buffer, ResultMessage message){
		// The plain payload is user id, password and local number, then each id separated by
		// commas with no trailing comma. For example, ids {"a","b"} give "uid,pwd,num,a,b". An
		// empty array leaves a trailing comma: "uid,pwd,num,".
		String conn = SettingsStore.getUserId() + "," + SettingsStore.getPassword() + "," + SettingsStore.getLocalNumber() + ",";
		for(int z = 0;z < ids.length;z++){
			conn = conn + ids[z];
			if(z != ids.length -1){
				conn = conn + ",";
			}
		}
		String headline = "&p=" + ChoiceList.toHex(conn);
		// The command is fixed at 0, and the variant string is appended as given, with no hex or
		// URL encoding.
		headline = headline + "&c=" + 0 + "&m=" + variant;
		String lead = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion() + "&t=" + ServiceCodes.codeZero;
                // Passed to requestDetail alongside the caller's output and buffer; it is dropped
                // when the method returns.
                Vector header = new Vector();
                try{
                   return ResponseParser.requestDetail(ServiceCodes.codeZero,lead,request,output,buffer,header,message);
                } catch (Exception e) {
                   e.printStackTrace();
                   // Any exception from building or parsing the request is turned into -999 rather
                   // than thrown to the caller.
                   return -999;
                }
	}
	
    //Send list query 
    public static int sendListQuery(String user,String[] no, ResultMessage message){
    	// This payload starts with the caller's user value, not stored credentials. With no
    	// numbers the string is just "user,".
    	String conn = user + ",";
		for(int z = 0;z < no.length;z++){
			conn = conn + no[z];
			if(z != no.length -1){
				conn = conn + ",";
			}
		}
    	String headline = "&p=" + ChoiceList.toHex(conn);
    	headline = headline + "&c=" + 5 + "&m=" + 0;
    	String lead = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion() + "&t=" + ServiceCodes.codeNine;
        Vector info = new Vector();
        try{
           int results = ResponseParser.requestPageResult(ServiceCodes.codeNine,lead,info,message);
           // Runs once requestPageResult returns without throwing, whatever code it gave, so the
           // local number changes even on a failed request.
           SettingsStore.setLocalNumber(user);
           // On success, the first field becomes the stored user id and the second, if present,
           // the password. A 0 result with an empty vector throws at elementAt(0) and ends in
           // -999.
           if(results == 0){
        	 SettingsStore.setUserId(info.elementAt(0).toString());
		     if(info.size() > 1)
		   	    SettingsStore.setPassword(info.elementAt(1).toString());
           }
           // Emptied here because the reply has already been copied into SettingsStore.
           info.removeAllElements();
           return results;
        } catch (Exception e) {
           e.printStackTrace();
           return -999;
        }
    }
    public final int queryAccountState(DataBundle request,ResultMessage message){
    	// Credentials only, with command 2. sendBasic appends the codeZero service code.
    	String conn = SettingsStore.getUserId() + "," + SettingsStore.getPassword();
		String headline = "&p=" + ChoiceList.toHex(conn);
		headline = headline + "&c=" + 2;
		String lead = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		// A null buffer makes sendBasic allocate its own vector, so the reply fields are not
		// returned to the caller.
		Vector buffer = null;
		return sendBasic(lead,request,buffer,message);
    }
    public final int queryAccountList(DataBundle request,Vector buffer,ResultMessage message){
    	String conn = SettingsStore.getUserId() + "," + SettingsStore.getPassword();
		String headline = "&p=" + ChoiceList.toHex(conn);
		headline = headline + "&c=" + 3;
		String lead = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		// The caller's buffer is handed to sendBasic, which uses it directly when it is non-null.
		return sendBasic(lead,request,buffer,message);
    }
    public final int queryItemsByList(String[] items,DataBundle request,ResultMessage message){
    	String conn = SettingsStore.getUserId() + "," + SettingsStore.getPassword();
		String headline = "&p=" + ChoiceList.toHex(conn);
		headline = headline + "&c=" + 4;
		// The item ids follow "&z=" raw, with no hex or URL encoding, comma-separated with no
		// trailing comma. An empty array leaves "&z=" with no value.
		headline = headline + "&z=";
		for(int z = 0;z < items.length;z++){
			headline = headline + items[z];
			if(z != items.length -1){
				headline = headline + ",";
			}
		}
		String lead = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		Vector buffer = null;
		return sendBasic(lead,request,buffer,message);
    }
    
    //Start login to the server
    public static int loginSession(ResultMessage telephone,ResultMessage starttime){
           // The cmwap flag is set before the request and stays set whether the login succeeds or
           // fails.
           SettingsStore.setCmwap(true);
		   // The query string is empty, so requestList receives only the service code and the
		   // reply vector.
		   String initial = "";
		   Vector info = new Vector();
		   try{
		   int results;
		   // On a 0 result the first two fields are copied out. A reply with fewer than two fields
		   // throws and returns -999.
		   if((results = ResponseParser.requestList(ServiceCodes.codeHundred,initial,info)) == 0){
				telephone.message = (String)info.elementAt(0);
				starttime.message = (String)info.elementAt(1);
		   }
		   
		   return results;
		   } catch(Exception e){
		      e.printStackTrace();
		      return -999;
		   }
    }
    //Get detailed info from login
    public static int fetchDetailedInfo(String username,String savetime,String duration,String phoneno,DataBundle request,ContactInfo output,ResultMessage primarynumber,ResultMessage secondarynumber,
                                        ResultMessage savedversion,ResultMessage level){
    	   // Both values are written to SettingsStore before the request, so they change even if
    	   // it fails.
    	   SettingsStore.setLocalNumber(username);
    	   SettingsStore.setCallNumber(phoneno);
		   // Unlike the credential-based calls, the hex payload is the host and partner path
		   // joined to the save time and duration.
		   String payload = "&p=" + ChoiceList.toHex(SettingsStore.getIpHost() + SettingsStore.getPartnerPath() + "," + savetime + "," + duration);
		   String command = "&c=" + 20 + "&z=" + 1;
		   // Uses buildQueryPrefix plus a hex-encoded "&n=" username instead of
		   // buildQueryWithNumber.
		   String identity = SettingsStore.buildQueryPrefix() + "&n=" + ChoiceList.toHex(username);
		   String query = payload + command + identity + "&v=" + SettingsStore.getProtocolVersion();
		   query = query + "&t=" + ServiceCodes.codeOne;
                    Vector value = new Vector();
		   try{
				int results;
				// savedversion serves as the message holder for requestResult. The reply is read
				// only when the result is 0.
				if((results = ResponseParser.requestResult(ServiceCodes.codeOne,query,request,value,savedversion)) == 0){
					// A one-field reply sets only the primary number and user id. Any other size
					// is read as nine fields: indexes 0 and 1 are the two numbers, 2 to 7 are
					// integers, and 8 is the level text.
					if(value.size() == 1){
						   primarynumber.message = (String)value.elementAt(0);
						   SettingsStore.setUserId(primarynumber.message);
						   SettingsStore.setLocalNumber(username);	
					   }else{
						   primarynumber.message = (String)value.elementAt(0);
						   secondarynumber.message = (String)value.elementAt(1);	
						   // Every numeric field is parsed, so a non-numeric value at index 2 to 7
						   // throws. Because the SettingsStore writes come after the parsing, the
						   // stored user id and password stay unchanged, although primarynumber
						   // and secondarynumber may already be set.
						   int money = Integer.parseInt((String)value.elementAt(2));
						   output.setLevel(Integer.parseInt((String)value.elementAt(3)));
						   int credits  = Integer.parseInt((String)value.elementAt(4));
						   int diamond =  Integer.parseInt((String)value.elementAt(5));
						   int redgem  =  Integer.parseInt((String)value.elementAt(6));
						   int vip  = Integer.parseInt((String)value.elementAt(7));
						   level.message = (String)value.elementAt(8);	
						   SettingsStore.setUserId(primarynumber.message);
						   SettingsStore.setPassword(secondarynumber.message);
						   SettingsStore.setLocalNumber(username);	
					   }
				}
				   // The reply vector is cleared on the normal path; on the exception path it is
				   // cleared before returning -200.
				   value.removeAllElements();
				   value = null;  
				   return results;
		   	} catch(Exception e){
			      value.removeAllElements();
			      e.printStackTrace();
			      // Failures here return -200, not the -999 used by most other methods.
			      return -200;
		   	}
    }
    //Get detailed info from login
    public static int fetchInfo(String username,String hexPayload,String deviceCode,DataBundle request,ContactInfo output,ResultMessage primarynumber,ResultMessage secondarynumber,
            ResultMessage savedversion,ResultMessage level){
    	   // The device code is stored as the call number before the request, so it changes even
    	   // if the request fails.
    	   SettingsStore.setLocalNumber(username);
    	   SettingsStore.setCallNumber(deviceCode);
		   // hexPayload is inserted as given; unlike fetchDetailedInfo, no toHex conversion
		   // happens here.
		   String payload = "&p=" + hexPayload;
		   // Command 1 with "&z=1"; the rest of the query and the reply parsing match
		   // fetchDetailedInfo.
		   String command = "&c=" + 1 + "&z=" + 1;
		   String identity = SettingsStore.buildQueryPrefix() + "&n=" + ChoiceList.toHex(username);
		   String query = payload + command + identity + "&v=" + SettingsStore.getProtocolVersion();
		   query = query + "&t=" + ServiceCodes.codeOne;
                   Vector value = new Vector();
		   try{
				int results;
				if((results = ResponseParser.requestResult(ServiceCodes.codeOne,query,request,value,savedversion)) == 0){
					// The same one-field and nine-field reply layouts are handled as in
					// fetchDetailedInfo, with the same -200 on a parse failure.
					if(value.size() == 1){
						   primarynumber.message = (String)value.elementAt(0);
						   SettingsStore.setUserId(primarynumber.message);
						   SettingsStore.setLocalNumber(username);	
					   }else{
						   primarynumber.message = (String)value.elementAt(0);
						   secondarynumber.message = (String)value.elementAt(1);	
						   int money = Integer.parseInt((String)value.elementAt(2));
						   output.setLevel(Integer.parseInt((String)value.elementAt(3)));
						   int credits  = Integer.parseInt((String)value.elementAt(4));
						   int diamond =  Integer.parseInt((String)value.elementAt(5));
						   int redgem  =  Integer.parseInt((String)value.elementAt(6));
						   int vip  = Integer.parseInt((String)value.elementAt(7));
						   level.message = (String)value.elementAt(8);	
						   SettingsStore.setUserId(primarynumber.message);
						   SettingsStore.setPassword(secondarynumber.message);
						   SettingsStore.setLocalNumber(username);	
					   }
				}
				   value.removeAllElements();
				   value = null;  
				   return results;
		   	} catch(Exception e){
				value.removeAllElements();
			      	e.printStackTrace();
			      	return -200;
		   	}
    }
    public static int queryWithVector(String name, String primary,String secondary,DataBundle request,ContactInfo output, Vector buffer, ResultMessage message){
	    // The local number is written before the request and again on success.
	    SettingsStore.setLocalNumber(name);
		String headline = primary + "," + secondary;
		// The caller's primary and secondary values, not the stored credentials, form the hex
		// payload.
		headline = "&p=" + ChoiceList.toHex(headline);
		String lead = headline + "&c=" + 2;
		String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		query = query + "&t=" + ServiceCodes.codeOne;
                Vector header = new Vector();
		try{
			int results;
			// Only a 0 result stores primary and secondary as the user id and password that later
			// credential payloads read.
			if((results = ResponseParser.requestDetail(ServiceCodes.codeOne,query,request,output,buffer,header,message)) == 0){
				SettingsStore.setUserId(primary);
				SettingsStore.setPassword(secondary);
				SettingsStore.setLocalNumber(name);
			}
			return results;
		}catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
    }
    //Get details list and information
    public static int fetchDetailList(int page,Contact output,DataBundle request,ResultMessage message){
    	   // Credential payload with command 6 and "&o=0". The page argument is not part of the
    	   // query.
    	   String payload = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
    	   String lead = "&p=" + ChoiceList.toHex(payload);
    	   lead = lead + "&c=" + 6;
    	   lead = lead + "&o=" + 0;
		   String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   query = query + "&t=" + ServiceCodes.codeOne;
                    Vector value = new Vector();
		   try{
				int results;
				// Requires a 0 result and at least nine fields: name, number and declared entry
				// count, then six fields per entry.
				if((results = ResponseParser.requestResult(ServiceCodes.codeOne,query,request,value,message)) == 0 && value.size() >= 9){
				  output.name = (String)value.elementAt(0);
				  output.number = (String)value.elementAt(1);
				  int number =  Integer.parseInt((String)value.elementAt(2));
				  // The entry count is inferred from the remaining fields. For example, 15 fields
				  // give (15-3)/6 = 2. Entries are built only when this matches the declared
				  // count; otherwise output.items is left as it was.
				  int size = (value.size() - 3)/6;
				  if(number == size){
					  output.items= new EntryData[number];
					  for(int z =0;z < size;z++){
						   EntryData data = new EntryData();
						   data.name = (String)value.elementAt(z*6 + 3);
					  	   // Entry z occupies indexes 6z+3 to 6z+8. A non-numeric type, mode or
					  	   // length throws and returns -999.
					  	   data.type = Integer.parseInt((String)value.elementAt(z*6 + 4));
					   	   data.caption = (String)value.elementAt(z*6 + 5);
						   data.inputMode = Integer.parseInt((String)value.elementAt(z*6 + 6));
						   // This field is parsed and discarded, yet a non-numeric value still
						   // throws.
						   Integer.parseInt((String)value.elementAt(z*6 + 7));
						   data.maxLength = Integer.parseInt((String)value.elementAt(z*6 + 8));
						   output.items[z] = data;
					   } 
				  }
			   }
				return results;
		   	} catch (Exception e) {
			      e.printStackTrace();
			      return -999;
		   	}
    }
    //Get details list and information
    public static int fetchDetailListWithParams(int page,String phoneno,Vector names,Vector buffer,Contact output,DataBundle request,ResultMessage message){
    	   String payload = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
    	   String lead = "&p=" + ChoiceList.toHex(payload);
    	   lead = lead + "&c=" + 6;
    	   lead = lead + "&o=" + 0;
    	   // The "&z=" data travels as a separate key/value option to requestWithOptions rather
    	   // than inside the query string.
    	   String[] keys = {"z="};
    	   String[] values = {""};
		// The value is the phone number, then name*value pairs. For example, phoneno "p", names
		// {"a","b"} and buffer {"1","2"} give "p,a*1,b*2". If either vector is null or the sizes
		// differ, the value stays empty.
		if(names != null && buffer != null){
			if(names.size() == buffer.size()){
				values[0] = values[0] + phoneno + ",";
				for(int z = 0;z < names.size() - 1;z++){
					values[0] = values[0] + (String)names.elementAt(z) + "*";
					values[0] = values[0] + (String)buffer.elementAt(z) + ",";
				}
				// The last pair is read at index size-1, so matching vectors must be non-empty.
				// This runs before the try block, so failures here are not converted to -999.
				values[0] = values[0] + (String)names.elementAt(names.size() - 1) + "*";
				values[0] = values[0] + (String)buffer.elementAt(names.size() - 1);
			}
		}
			// Encoded once, after the whole value is assembled.
			values[0] = UrlEncoder.encode(values[0], "UTF-8");
		   String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   query = query + "&t=" + ServiceCodes.codeOne;
                   Vector value = new Vector();
		   
		   try{
				int results;
				// The reply layout and validation are the same as in fetchDetailList: at least
				// nine fields, six per entry, and a count check before filling output.items.
				if((results = ResponseParser.requestWithOptions(ServiceCodes.codeOne,query,keys,values,request,value,message)) == 0 && value.size() >= 9){
				  output.name = (String)value.elementAt(0);
				  output.number = (String)value.elementAt(1);
				  int number =  Integer.parseInt((String)value.elementAt(2));
				  int size = (value.size() - 3)/6;
				  if(number == size){
					  output.items= new EntryData[number];
					  for(int z =0;z < size;z++){
						   EntryData data = new EntryData();
						   data.name = (String)value.elementAt(z*6 + 3);
					  	   data.type = Integer.parseInt((String)value.elementAt(z*6 + 4));
					   	   data.caption = (String)value.elementAt(z*6 + 5);
						   data.inputMode = Integer.parseInt((String)value.elementAt(z*6 + 6));
						   Integer.parseInt((String)value.elementAt(z*6 + 7));
						   data.maxLength = Integer.parseInt((String)value.elementAt(z*6 + 8));
						   output.items[z] = data;
					   } 
				  }
			   }
				return results;
		   	} catch (Exception e) {
			      e.printStackTrace();
			      return -999;
		   	}
    }
    public final int callWithOffset(int scenic,int backid,String label,int grade,String name,String phoneno,String extraname,DataBundle request,ResultMessage message){
		// The payload has the user id but no password: user id, then name*extraname, then phone
		// number.
		String headline = SettingsStore.getUserId() + "," + name + "*" + extraname + "," + phoneno;
		headline = "&p=" + ChoiceList.toHex(headline);
		// grade is sent as "&z=". Both "&a=" and "&o=" are fixed at 0, and scenic and backid are
		// not included in the query.
		String lead = headline + "&c=" + 4 +"&z=" + grade;
		lead = lead + "&a=" + 0;
		lead = lead + "&o=" + 0;
		String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		Vector buffer =null;
		return sendSimple(query,request,buffer,message);
    }
	public final int queryWithPairs(int scenic,int backid,int grade,Vector names,Vector buffer,DataBundle request,ResultMessage message){
		// The payload is the user id followed by name*value pairs. For example, names {"a"} and
		// buffer {"1"} give "uid,a*1". If either vector is null or the sizes differ, only "uid,"
		// is sent.
		String headline = SettingsStore.getUserId() + ",";
		if(names != null && buffer != null){
			if(names.size() == buffer.size()){
				// Matching vectors must be non-empty, because the last pair is read at index
				// size-1.
				for(int z = 0;z < names.size() - 1;z++){
					headline = headline + (String)names.elementAt(z) + "*";
					headline = headline + (String)buffer.elementAt(z) + ",";
				}
				headline = headline + (String)names.elementAt(names.size() - 1) + "*";
				headline = headline + (String)buffer.elementAt(names.size() - 1);
			}
		}
		headline = "&p=" + ChoiceList.toHex(headline);
		String lead = headline + "&c=" + 5 + "&z=" + grade;
		lead = lead + "&a=" + 0;
		lead = lead + "&o=" + 0;
		String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		// sendSimple always allocates its own reply vector, so this null has no effect.
		Vector buffers =null;
		return sendSimple(query,request,buffers,message);
     }
    public static int queryPagedItems(int scenic,int backid,DataBundle request,Vector value,ResultMessage message){
		String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		String headline = "&p=" + ChoiceList.toHex(conn);
		String lead = headline + "&c=" + 3;
		lead = lead + "&a=" + 0;
		lead = lead + "&o=" + 0;
		String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		query = query + "&t=" + ServiceCodes.codeOne;
                    Vector values = new Vector();
		try{
			int results;
			// Parsing needs a 0 result and at least ten fields.
			if((results = ResponseParser.requestResult(ServiceCodes.codeOne,query,request,values,message)) == 0 && values.size() >= 10){
			  // Field 0 is the contact count. Each contact is a name, a number and an entry count,
			  // followed by seven fields per entry.
			  int number = Integer.parseInt((String)values.elementAt(0));
			  // point holds the index of the last field consumed and is incremented before each
			  // read. For example, one contact with one entry reads indexes 1 to 10, or eleven
			  // fields in all.
			  int point =0;
			  for(int z = 0;z < number;z++){
				Contact contact = new Contact();
				point++;
				contact.name = (String)values.elementAt(point);
				point++;
				contact.number = (String)values.elementAt(point);
				point++;
				int size =  Integer.parseInt((String)values.elementAt(point));
				contact.items = new EntryData[size];
			   for(int n =0;n < size;n++){
				   EntryData data = new EntryData();
				   point++;
				   data.name = (String)values.elementAt(point);
				   point++;
				   data.type = Integer.parseInt((String)values.elementAt(point));
				   point++;
				   data.caption = (String)values.elementAt(point);
				   point++;
				   data.inputMode = Integer.parseInt((String)values.elementAt(point));
				   point++;
				   // This field is parsed and discarded; a non-numeric value still throws, giving
				   // -999.
				   Integer.parseInt((String)values.elementAt(point));
				   point++;
				   data.maxLength = Integer.parseInt((String)values.elementAt(point));
				   point++;
				   data.position = Integer.parseInt((String)values.elementAt(point)); 
				   contact.items[n] = data;
				} 
			 // Contacts are appended to the caller's vector without clearing it first, and a parse
			 // failure can leave earlier contacts already added.
			 value.addElement(contact);
			}
			}
			return results;
		}catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
    }
    public static int submitOrder(DataBundle request,String step,int amount,String information,ContactInfo output,Vector buffer,ResultMessage message,String hint){
			String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
			headline = "&p=" + ChoiceList.toHex(headline);
			String lead = headline + "&c=" + 7;
			// A non-null hint is appended raw as "&b=".
			if(hint != null){
			      lead = lead  + "&b=" + hint;
			}
			String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
			// Here "&m=" and "&o=" come after the version parameter, which differs from the usual
			// order.
			query = query + "&m=" + step + "&o=" + 0;
			String key = "c1=";
			// The information text is URL-encoded and sent as option "c1=" through
			// requestDetailWithOption. The amount argument is not sent.
			String encoded = UrlEncoder.encode(information, "UTF-8");
			query = query + "&t=" + ServiceCodes.codeOne;
			Vector value = new Vector();
			try{
				return ResponseParser.requestDetailWithOption(ServiceCodes.codeOne,query,key,encoded,request,output,buffer,value,message);
			}catch (Exception e) {
				e.printStackTrace();
				return -999;
			}
    }
    public final int queryCommandSixteen(DataBundle request,ResultMessage message){
    	   // Credential payload with command 16, sent through sendSimple, which uses the codeOne
    	   // service code.
    	   String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		   String lead = "&p=" + ChoiceList.toHex(headline);
		   lead = lead + "&c=" + 16;
		   String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   Vector buffer = null;
		   return sendSimple(query,request,buffer,message);
    }
    //修改资料
    public final int updateProfile(String nickname,String parameter,DataBundle request,ResultMessage message){
    	   // The payload is the user id, nickname and new value, with no stored password.
    	   String headline = SettingsStore.getUserId() + "," +   nickname + "," + parameter;
		   headline =  "&p=" + ChoiceList.toHex(headline);
		   String lead = headline + "&c=" + 8;
		   String query = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   Vector buffer = null;
		   int results;
		   // On success, parameter becomes the stored password, so later credential payloads use
		   // it.
		   if((results = sendSimple(query,request,buffer,message)) == 0){
			   SettingsStore.setPassword(parameter);
		   }
		   return results;
    }
    public final int queryRecord(DataBundle request,ResultMessage message){
    	   // No "&p=" payload: only the command, the number-based query part and the version.
    	   String headline = "&c=" + 9;
		   headline = headline +  SettingsStore.buildQueryWithNumber();
		   headline = headline +  "&v=" + SettingsStore.getProtocolVersion();
		   Vector buffer = null;
		   return sendSimple(headline,request,buffer,message);
    }
    public final int queryNamedRecord(DataBundle request,ResultMessage message){
    	   String headline = "&c=" + 10;
		   // Uses the prefix form plus the hex-encoded stored local number as "&n=", instead of
		   // buildQueryWithNumber.
		   headline = headline +  SettingsStore.buildQueryPrefix();
		   headline = headline + "&n=" + ChoiceList.toHex(SettingsStore.getLocalNumber());
		   headline = headline +  "&v=" + SettingsStore.getProtocolVersion();
		   Vector buffer = null;
		   return sendSimple(headline,request,buffer,message);
    }
    public static int submitFeedback(int scenic,String title,String content,String information,DataBundle request,ResultMessage message){
		String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		String lead = headline;
		headline = "&p=" + ChoiceList.toHex(headline);
		// Credential payload with command 11 and "&o=0"; the feedback text goes in a separate
		// option.
		lead = headline + "&c=" + 11;
		lead = lead + "&o=" + 0;
		lead = lead + SettingsStore.buildQueryWithNumber();
		lead = lead + "&v=" + SettingsStore.getProtocolVersion();
		lead = lead + "&t=" + ServiceCodes.codeOne;
		String[] keys = {"z="};
		String[] values = {""};
		// Title, content and information are joined with commas, URL-encoded, and sent as option
		// "z=".
		values[0] = title + "," + content + "," + information;
		values[0] = UrlEncoder.encode(values[0], "UTF-8");
		Vector buffer = new Vector();
		try{
			return ResponseParser.requestWithOptions(ServiceCodes.codeOne,lead,keys,values,request,buffer,message);
		}catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
    }
    public static int queryNotice(DataBundle request,ResultMessage message){
		// Credential payload with command 12. The reply vector is local, so only the code and
		// message reach the caller.
		String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		headline = "&p=" + ChoiceList.toHex(headline);
		String lead = headline + "&c=" + 12;
		lead = lead  + SettingsStore.buildQueryWithNumber();
		lead = lead + "&v=" + SettingsStore.getProtocolVersion();
		lead = lead + "&t=" + ServiceCodes.codeOne;
		Vector buffer = new Vector();
		try{
			return ResponseParser.requestResult(ServiceCodes.codeOne,lead,request,buffer,message);
		}catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
    }
    public static int queryByCode(String sequence,DataBundle request,ResultMessage message){
		String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		headline = "&p=" + ChoiceList.toHex(headline);
		String lead = headline + "&c=" + 13;
		// sequence is appended raw as "&z=", with no encoding.
		lead = lead + "&z=" + sequence;
		lead = lead  + SettingsStore.buildQueryWithNumber();
		lead = lead + "&v=" + SettingsStore.getProtocolVersion();
		lead = lead + "&t=" + ServiceCodes.codeOne;
		Vector buffer = new Vector();
		try{
			return ResponseParser.requestResult(ServiceCodes.codeOne,lead,request,buffer,message);
		}catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
    }
    public static int queryByPair(String name,String phoneno,DataBundle request,ResultMessage message){
		String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		headline = "&p=" + ChoiceList.toHex(headline);
		String lead = headline + "&c=" + 14;
		// Name and phone number are joined with "*" and appended raw as "&z=".
		lead = lead + "&z=" + name + "*" + phoneno;
		lead = lead  + SettingsStore.buildQueryWithNumber();
		lead = lead + "&v=" + SettingsStore.getProtocolVersion();
		lead = lead + "&t=" + ServiceCodes.codeOne;
		Vector buffer = new Vector();
		try{
			return ResponseParser.requestResult(ServiceCodes.codeOne,lead,request,buffer,message);
		}catch (Exception e) {
			e.printStackTrace();
			return -999;
		}
    }
    public final int queryVersion(DataBundle request,ResultMessage message){
    	   String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		   String lead = "&p=" + ChoiceList.toHex(headline);
		   // Command 4. With null keys, sendWithLists takes its requestResult branch.
		   lead = lead + "&c=" + 4;
		   headline = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   return sendWithLists(headline,null,null,request,null,message);
    }
    public final int queryByKind(String staffId,String category,String content,int mode,DataBundle request,ResultMessage message){
    	   String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		   String lead = "&p=" + ChoiceList.toHex(headline);
		   // Mode 1 selects command 2, mode 2 selects command 3, and any other mode selects
		   // command 5.
		   if(mode == 1)
		   lead = lead + "&c=" + 2;
		   else if(mode == 2)
		   lead = lead + "&c=" + 3;
		   else
			   lead = lead + "&c=" + 5;
		   lead = lead + "&z=" + staffId;
		   headline = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   // Two options are sent: "c2=" with the encoded category and "&c3=" with the encoded
		   // content. Only the second key carries a leading "&".
		   String[] keys = {"c2=",""};
		   String[] values = {"",""};
		   keys[0] = "c2=";
		   values[0] =  UrlEncoder.encode(category, "UTF-8");
		   keys[1] = "&c3=";values[1] = UrlEncoder.encode(content, "UTF-8");
		   return sendWithLists(headline,keys,values,request,null,message);
    }
    public static int fetchTable(Vector message,DataBundle request,ResultMessage messsage1){
           String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
  		   String headline = "&p=" + ChoiceList.toHex(conn);
  		   headline = headline + "&c=" + 1;
  		   headline = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
                   // The query carries the codeEighteen service code, while requestResult is given
                   // codeZero.
                   headline = headline + "&t=" + ServiceCodes.codeEighteen;		   
		   Vector buffer = new Vector();
  		   try{
  			   int results;
  			   if((results = ResponseParser.requestResult(ServiceCodes.codeZero,headline,request,buffer,messsage1)) == 0){
                                // A 0 result with an empty reply is reported as -200.
                                if(buffer.size() == 0){
                                     return -200;
                                }
				// Field 0 is the row count N and is removed first. Each row is then a name, avatar
				// and sql triple at indexes 3z to 3z+2; for example, N = 2 reads indexes 0 to 5.
				int point = Integer.parseInt(buffer.elementAt(0).toString());
				buffer.removeElementAt(0);
				String[] name = new String[point];
				String[] avatar = new String[point];
				String[] sql = new String[point];
  				for(int z = 0;z < point;z++){
  				    name[z] = buffer.elementAt(z*3).toString();
  				    avatar[z] = buffer.elementAt(z*3+1).toString();
				    sql[z] = buffer.elementAt(z*3+2).toString();
    			      }
				// The three parallel arrays are appended in the order name, avatar, sql. The
				// caller's vector is not cleared first.
				message.addElement(name);
				message.addElement(avatar);
				message.addElement(sql);
			   }
				return results;
		   } catch (Exception e) { 
		      	e.printStackTrace();
		      	return -999;
		   	}
    }
    public final int queryFlagOne(DataBundle request,ResultMessage message){
       String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
       String headline = "&p=" + ChoiceList.toHex(conn);
       // The credential payload is sent through sendFlagged, which appends codeEightyEight. The
       // sibling methods below differ only in command number and, for command 2, the "&a="
       // attribute.
       headline = headline + "&c=" + 1;
       headline = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
       Vector buffer = null;
       return sendFlagged(headline,request,buffer,message);
    }
    public final int queryByAttribute(String type,DataBundle request,ResultMessage message){
       String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
       String headline = "&p=" + ChoiceList.toHex(conn);
       headline = headline + "&c=" + 2;
       // The type string is appended raw as "&a=".
       headline = headline + "&a=" + type;
       headline = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
       Vector buffer = null;
       return sendFlagged(headline,request,buffer,message);
    }
    public final int queryRecommendation(DataBundle request,ResultMessage message){
       String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
       String headline = "&p=" + ChoiceList.toHex(conn);
       headline = headline + "&c=" + 3;
       headline = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
       Vector buffer = null;
       return sendFlagged(headline,request,buffer,message);
    }
    public final int queryFlagFour(DataBundle request,ResultMessage message){
       String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
       String headline = "&p=" + ChoiceList.toHex(conn);
       headline = headline + "&c=" + 4;
       headline = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
       Vector buffer = null;
       return sendFlagged(headline,request,buffer,message);
    }
    public static int queryLatestVersion(DataBundle request,ResultMessage latest,ResultMessage host,ResultMessage path,ResultMessage message){
           String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
  		   String headline = "&p=" + ChoiceList.toHex(conn);
  		   headline = headline + "&c=" + 5;
  		   // "&a=" is a fixed literal rather than a caller value.
  		   headline = headline + "&a=" + "handbb";
  		   headline = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
                   headline = headline + "&t=" + ServiceCodes.codeEightyEight;
		   Vector buffer = new Vector();
  		   try{
  			   int results;
  			   // On success the first three fields fill latest, host and path. A shorter reply
  			   // throws, and the method returns -999 after clearing the vector.
  			   if((results = ResponseParser.requestResult(ServiceCodes.codeEightyEight,headline,request,buffer,message)) == 0){
				latest.message = (String)buffer.elementAt(0);
				host.message = (String)buffer.elementAt(1);
                                path.message = (String)buffer.elementAt(2);
			   }
				buffer.removeAllElements();
				buffer = null;
				return results;
		   } catch (Exception e) {
                                buffer.removeAllElements();
		      	e.printStackTrace();
		      	return -999;
		   	}
    }
    public static int queryListInto(String name,int start,String extraname,Vector message,IndexRange pageInfo,DataBundle request,ResultMessage place){
           String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
  		   String headline = "&p=" + ChoiceList.toHex(conn);
  		   // The name argument is sent as the "&c=" command value. extraname is added as "&a="
  		   // only when it is non-null and non-empty.
  		   if(extraname != null && !extraname.equals(""))
  		   headline = headline + "&c=" + name + "&a=" + extraname;
  		   else
  		   headline = headline + "&c=" + name;
  		   headline = headline + "&a1=" + start;
                   // No buildQueryWithNumber part here: only the start offset, version and service
                   // code follow the command.
                   headline = headline + "&v=" + SettingsStore.getProtocolVersion();
                   headline = headline  + "&t=" + ServiceCodes.codeList;		   
		   Vector buffer = new Vector();
  		   try{
  			   int results;
  			   if((results = ResponseParser.requestResult(ServiceCodes.codeList,headline,request,buffer,place)) == 0){
 				// The caller's vector is cleared only on a 0 result, so on failure it keeps its
 				// old contents.
 				message.removeAllElements();
                                // For command "5" nothing is parsed, so message stays empty and
                                // pageInfo is untouched.
                                if(!name.equals("5")){
			        // Page and page count come first and are removed, so the row count and width
			        // then sit at indexes 0 and 1.
			        pageInfo.page= Integer.parseInt(buffer.elementAt(0).toString());
				pageInfo.pageCount= Integer.parseInt(buffer.elementAt(1).toString());
				buffer.removeElementAt(0);
				buffer.removeElementAt(0);
				// the next two fields are the row count and the row width
				int width = Integer.parseInt(buffer.elementAt(1).toString());
  				int point = Integer.parseInt(buffer.elementAt(0).toString());
				buffer.removeElementAt(0);
				buffer.removeElementAt(0);
				// Row z starts at index z*width, and only its first two or three fields are
				// copied. With width 3 and two rows, indexes 0 to 5 are read; a width above 3
				// leaves later array slots null, and a width below 2 throws and returns -999.
				for(int z = 0;z < point;z++){
                                    String[] arr = new String[width];
                                    arr[0] = buffer.elementAt(z*width).toString();
                                    arr[1] = buffer.elementAt(z*width+1).toString();
                                    if(width > 2)
                                    arr[2] = buffer.elementAt(z*width+2).toString();
				    message.addElement(arr);
      			        }
                                }
			   }
				return results;
		   } catch (Exception e) {
		      	e.printStackTrace();
		      	return -999;
		   	}
    }
    public static int fetchArray(int slot,int counter,DataBundle request,ResultMessage response,ResultMessage version,PageData data){
           String conn = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
  		   String headline = "&p=" + ChoiceList.toHex(conn);
  		   String lead = headline + "&c=" + 1 + "&z=" + slot;
		    lead = lead + "&a=" + counter;
		    headline = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		    headline = headline + "&t=" + ServiceCodes.codeFifteen;
  		   Vector buffer = new Vector();
  		   int results;
  		   // The request is made outside the try block, so an exception from requestResult reaches
  		   // the caller. Only the reply parsing is guarded.
  		   if((results = ResponseParser.requestResult(ServiceCodes.codeFifteen,headline,request,buffer,response)) == 0){
                        try{
  		          // Field 0 is the version and the rest become labels. A one-field reply gives an
  		          // empty labels array, and an empty reply throws and returns -200.
  		          version.message = (String)buffer.elementAt(0);
			  data.labels = new String[buffer.size()-1];
  			  for(int z = 1;z < buffer.size();z++){
  				    data.labels[z-1] = (String)buffer.elementAt(z);
    			  }
			}catch(Exception e){
                                buffer.removeAllElements();
		      	        e.printStackTrace();
		      	        return -200;
			}
		   }
		   buffer.removeAllElements();
		   return results;
    }
    public final int submitMessage(DataBundle request,ResultMessage message,String number,ContactInfo contact){
    	   String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		   String lead = "&p=" + ChoiceList.toHex(headline);
		   lead = lead + "&c=" + 6;
		   // The phone number is appended raw as "&c2=", with a fixed "&z=2".
		   lead = lead  + "&z=" +  2 + "&c2=" + number;
		   headline = lead + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   headline = headline + "&t=" + ServiceCodes.codeFifteen;
                   Vector feeds = new Vector();
                   Vector output = new Vector();
		   ResultHeader header = new ResultHeader();
		   int results;
		   if((results = ResponseParser.requestResult(ServiceCodes.codeFifteen,headline,request,output,message)) == 0){
                      // parseResult replaces the request's code, so a malformed reply turns a 0
                      // into -200.
                      results = parseResult(output,header,feeds);
		   } 
		   output.removeAllElements();
		   // Only the first parsed contact is used. The caller's nickname is set to the queried
		   // number, not the parsed nickname, and a null phone becomes "".
		   if(results == 0 && feeds.size() != 0){
                     ContactInfo info = (ContactInfo)feeds.elementAt(0);
		     contact.setNickname(number);
				String phoneno = info.getPhone();
					if(phoneno == null) phoneno = "";
					contact.setPhone(phoneno);
					contact.setAvatar(info.getAvatar());
		     contact.setGender(info.getGender());
		     contact.setCity(info.getCity());
		     contact.setSign(info.getSign());
		   }
		   feeds.removeAllElements();
		   return results;
    }
    public final int queryWithAccount(DataBundle request,ResultMessage message,ContactInfo feed){
    	   String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		   String lead = "&p=" + ChoiceList.toHex(headline);
		   lead = lead + "&c=" + 7;
		   headline = lead;
                   String[] keys = {"c2="};
                   String[] values = {""};
		   keys[0] = "c2=";
		   values[0] = "";
		   // With a null feed the "c2=" option is sent with an empty value; otherwise the feed's
		   // toString text is URL-encoded.
		   if(feed != null){
		     values[0] =  values[0] + UrlEncoder.encode(feed.toString(), "UTF-8");
		   }
		   headline = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   return sendPair(headline,keys,values,request,message);
    }
    public final int submitArray(int sendMode,String[] points,String messageBody,DataBundle request,ResultMessage message){
    	    String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		    String lead = "&p=" + ChoiceList.toHex(headline);
		    lead = lead + "&c=" + 11;
		    lead = lead + "&z=" + sendMode;
		    headline = lead;
		    // Points are appended raw after "&c1=" and comma-separated. A non-null array must have
		    // at least one element, because the last one is read at length-1.
		    if(points != null){
		        headline = headline + "&c1=";
		        for(int z = 0;z < points.length-1;z++){
                        headline = headline + points[z] + ",";
                    }
                    headline = headline + points[points.length-1];
                    }
                    headline = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
                    String[] keys = {"c2="};
                    String[] values = {""};
		    keys[0] = "c2=";
		    values[0] = "";
		    // The message body is URL-encoded and sent as option "c2=" through sendPair.
		    values[0] =  values[0] + UrlEncoder.encode(messageBody, "UTF-8");
		    return sendPair(headline,keys,values,request,message);
    }
    public static int queryTriplets(int scenic,String extraname,int backid,String grade,DataBundle request,ResultMessage message,ResultMessage point,ResultMessage results,ResultMessage item){
    	    String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		   String lead = "&p=" + ChoiceList.toHex(headline);
		   // Command 2, with extraname, a fixed 1 and grade appended raw as "&c1=", "&c2=" and
		   // "&c3=".
		   headline = lead + "&c=" + 2;
		   headline = headline + "&c1=" + extraname;
		   headline = headline + "&c2=" + 1;
		   headline = headline + "&c3=" + grade;
		   headline = headline + "&o=" + 0;
		   lead = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   lead = lead + "&t=" + ServiceCodes.codeNineNineNine;
                   Vector output = new Vector();
		   int results0;
		   // On success the first three fields fill point, results and item. A shorter reply gives
		   // -200. The request itself runs outside the try block.
		   if((results0 = ResponseParser.requestResult(ServiceCodes.codeNineNineNine,lead,request,output,message)) == 0){
                        try{
		         point.message = (String)output.elementAt(0);
			 results.message = (String)output.elementAt(1);
		         item.message = (String)output.elementAt(2);
			 }catch(Exception e){
                                output.removeAllElements();
		                e.printStackTrace();
		                return -200;
			 }
		   }
		   return results0;
    }
    public static int queryPairsInto(int scenic,String extraname,int backid,DataBundle request,ResultMessage message,ResultMessage point,ResultMessage results,ResultMessage item,Vector arr1,Vector arr2){
    	    String headline = SettingsStore.getUserId() + "," +  SettingsStore.getPassword();
		   String lead = "&p=" + ChoiceList.toHex(headline);
		   headline = lead + "&c=" + 1;
		   // Like queryTriplets but with command 1 and no "&c3=".
		   headline = headline + "&c1=" + extraname;
		   headline = headline + "&c2=" + 1;
		   headline = headline + "&o=" + 0;
		   lead = headline + SettingsStore.buildQueryWithNumber() + "&v=" + SettingsStore.getProtocolVersion();
		   lead = lead + "&t=" + ServiceCodes.codeNineNineNine;
                   Vector buffer = new Vector();
		   int results0;
		   if((results0 = ResponseParser.requestResult(ServiceCodes.codeNineNineNine,lead,request,buffer,message)) == 0){
                        try{
		         point.message = (String)buffer.elementAt(0);
			 results.message = (String)buffer.elementAt(1);
		         item.message = (String)buffer.elementAt(2);
   		         // item holds the pair count. Pair z sits at indexes 2z+3 and 2z+4; for example, a
   		         // count of 2 reads indexes 3 to 6.
   		         int max = Integer.parseInt(item.message);
			 for(int z =0;z < max;z++){
  				// If parsing fails partway, arr1 and arr2 keep the pairs already added, and arr1
  				// may hold one more element than arr2.
  				arr1.addElement(buffer.elementAt(z*2+3));
  				arr2.addElement(buffer.elementAt(z*2+4));
			 }
			 }catch(Exception e){
                                buffer.removeAllElements();
		                e.printStackTrace();
		                return -200;
			 }
		   }
		   buffer.removeAllElements();
		   return results0;
    }
	private static int sendBasic(String query,DataBundle request,Vector buffer,ResultMessage message){
		   String fullQuery = query + "&t=" + ServiceCodes.codeZero;
                   // Uses the caller's vector when given, so its reply reaches the caller; null
                   // gets a fresh vector.
                   Vector value = buffer;
                   if(value == null) value = new Vector();
		   try{
		   return ResponseParser.requestResult(ServiceCodes.codeZero,fullQuery,request,value,message);
		   } catch(Exception e){
		      e.printStackTrace();
		      return -999;
		   }
	}
	private static int sendSimple(String query,DataBundle request,Vector buffer,ResultMessage message){
		   String fullQuery = query + "&t=" + ServiceCodes.codeOne;
                   // The buffer argument is ignored; the reply always goes into a fresh local
                   // vector.
                   Vector value = new Vector();
		   try{
		   return ResponseParser.requestResult(ServiceCodes.codeOne,fullQuery,request,value,message);
		   } catch(Exception e){
		      e.printStackTrace();
		      return -999;
		   }
	}
	private static int sendWithLists(String query,String[] keys,String[] values,DataBundle request,Vector buffer,ResultMessage message){
		   // The query carries codeEighteen, while the parser call is given codeZero.
		   String fullQuery = query + "&t=" + ServiceCodes.codeEighteen;
                   Vector value = new Vector();
		   try{
		    // Null keys select requestResult; otherwise the key/value options go through
		    // requestWithOptions.
		    if(keys == null)
		  	return ResponseParser.requestResult(ServiceCodes.codeZero,fullQuery,request,value,message);
		    else
		  	return ResponseParser.requestWithOptions(ServiceCodes.codeZero,fullQuery,keys,values,request,value,message);
		   } catch(Exception e){
		      e.printStackTrace();
		      return -999;
		   }
	}
	private static int sendFlagged(String query,DataBundle request,Vector buffer,ResultMessage message){
		   // The same code, codeEightyEight, goes into the query and the parser call. The buffer
		   // argument is ignored.
		   String fullQuery = query + "&t=" + ServiceCodes.codeEightyEight;
                   Vector value = new Vector();
		   try{
		   return ResponseParser.requestResult(ServiceCodes.codeEightyEight,fullQuery,request,value,message);
		   } catch(Exception e){
		      e.printStackTrace();
		      return -999;
		   }
	}
	private static int sendPair(String query,String[] keys,String[] values,DataBundle request,ResultMessage message){
		   // All key/value senders in this class use the codeFifteen service code through
		   // requestWithOptions.
		   String fullQuery = query + "&t=" + ServiceCodes.codeFifteen;
                   Vector buffer = new Vector();
		   try{            
		   return ResponseParser.requestWithOptions(ServiceCodes.codeFifteen,fullQuery,keys,values,request,buffer,message);
		   } catch(Exception e){
		      e.printStackTrace();
		      return -999;
		   }
	}
    static private int parseResult(Vector buffer,ResultHeader header,Vector output){
		   try{
			   	// Indexes 0 to 2 are parsed, so each must be numeric or the method returns -200.
			   	// The value read into point is overwritten by 3 right after.
			   	int results = Integer.parseInt((String)buffer.elementAt(0));
			   	int s = Integer.parseInt((String)buffer.elementAt(1));
			   	int point = 0;
				point = Integer.parseInt((String)buffer.elementAt(2));
				// header.count sets how many entries follow, starting at index 4.
				header.count = Integer.parseInt((String)buffer.elementAt(3));
				point = 3;
				// each entry spans seven fields; the second one is skipped
				for(int st = 0;st < header.count;st++)
				{
				   // Entry st covers indexes 7st+4 to 7st+10; for example, a count of 1 reads
				   // indexes 4 to 10.
				   ContactInfo info = new ContactInfo();
				   point++;
				   info.setNickname((String)buffer.elementAt(point));
				   point++;
				   buffer.elementAt(point);
				   point++;
				   info.setPhone((String)buffer.elementAt(point));
				   point++;
				   info.setAvatar((String)buffer.elementAt(point));
                               point++;
				   info.setGender((String)buffer.elementAt(point));
				   point++;
				   info.setCity((String)buffer.elementAt(point));
		   	           point++;
				   info.setSign((String)buffer.elementAt(point));
				   // Entries are appended as they are built, so a failure leaves earlier entries
				   // in output while the method returns -200.
				   output.addElement(info);
				}
			   } catch(Exception e){
			      e.printStackTrace();
                              return -200;
			   }
                           return 0;
	}
}
