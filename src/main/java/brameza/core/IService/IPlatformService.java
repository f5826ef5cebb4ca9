/*
 * Declares three queries with no parameters, each returning ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IPlatformService {
    public ComResult GetAllSchools();
    public ComResult GetAllSchoolsplus();
    public ComResult GetEnableSchools();
}
