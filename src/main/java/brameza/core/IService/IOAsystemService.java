/*
 * Declares three queries returning ComResult; two of them take int arguments alongside ids.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IOAsystemService {

	public ComResult getOAUnreadCount(String id);
	public ComResult getOATasks(String ids,int istype,int page);
	public ComResult getMyOAInfo(String ids,int nt,int isfinish,String mytabs);

}
