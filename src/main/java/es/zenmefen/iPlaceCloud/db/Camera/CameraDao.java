/*
 * Declares the stored operations on Camera rows, with bulk delete and lookup keyed by iPlaceId.
 */
package es.zenmefen.iPlaceCloud.db.Camera;

import java.util.List;

public interface CameraDao {

    void insert(Camera videoVigilance);

    void insertAll(List<Camera> cameras);

    void delete(Camera... camera);

    void delete(final String iPlaceId);

    List<Camera> selectAll(String iPlaceId);

}
