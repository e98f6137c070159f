/*
 * Declares the four operations on stored recordings, which RecordingDaoImpl runs against the
 * RecordingModel table.
 */
package com.sg.cyveria.roomdatabase.dao;

import com.sg.cyveria.roomdatabase.model.RecordEntity;

import java.util.List;

public interface RecordingDao {

    void insert(RecordEntity record);

    void update(RecordEntity record);

    List<RecordEntity> getAll();

    void delete(RecordEntity record);

}
