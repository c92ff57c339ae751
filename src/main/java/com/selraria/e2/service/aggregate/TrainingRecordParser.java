/*
 * Decodes a data-stream command that carries one or more stored training records and saves each
 * one through TrainingManager. The command text is split into fields. The first field must name
 * the command type, and each following group of 23 fields describes one record: its sample, its
 * averages and a record time. During parsing it remembers the record with the greatest record time
 * and keeps a summary updated with the latest distance, duration and a running count. setSummary
 * must be called before parse for anything to be saved, and reset clears the summary and the best
 * record.
 */
package com.selraria.e2.service.aggregate;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.signal.pipeline.command.DataStreamCommand;
import com.selraria.e2.service.signal.pipeline.command.FirmwareCommand;
import com.selraria.e2.service.manager.TrainingManager;

public class TrainingRecordParser {

    private long bestTime;
    private TrainingManager manager;
    private SumTraining summary;
    private TrainingAvg avg;
    private Training training;

    public TrainingRecordParser() {
        this.manager = TrainingManager.getInstance();
    }

    // Pads the timestamp with zeros to 14 digits
    private long toTimestamp(String timestamp) {
        StringBuilder tab = new StringBuilder(timestamp);

        // Zeros go on the right, so "12345" becomes 12345000000000. Longer text is left as is, and
        // text with non-digits makes parseLong throw.
        while (tab.toString().length() < 14) {
            tab.append("0");
        }

        return Long.parseLong(tab.toString());
    }

    private void updateSummary(Training train, long time) {
        // Each record overwrites distance and duration, so after a batch they hold the last
        // record's values, while the count grows by one per record.
        if (train != null && summary != null) {
            summary.setDistance(train.getDistance());
            summary.setDuration(time);
            summary.setTrainingCount(summary.getTrainingCount() + 1);
        }
    }

    private void saveRecord(Training train, TrainingAvg avgTrain) {
        // With no summary set, nothing is written to the manager, though best-record tracking
        // still happens.
        if (summary != null) {
            manager.saveTrainingData(train, avgTrain, summary);
        }
    }

    // Parses training records from the command and saves each of them
    private void parseRecords(DataStreamCommand command) {

        String records = command.encode();
        try {
            if (records != null) {

                String[] elements = splitRecord(records);

                int chunkSize = 23; // Number of fields per record
                // Leftover fields that do not fill a whole record are ignored; for example 50
                // fields give (50 - 1) / 23 = 2 records and three spare fields.
                int noOfRecords = (elements.length - 1) / chunkSize;

                // Records are read only when the first field matches the command's type name;
                // otherwise the command is skipped.
                if (elements[0].equals(command.getType().toString())) {
                    for (int i = 0; i < noOfRecords; ++i) {

                        // Indexes are offset by one for the leading type field, so the second
                        // record (i = 1) reads its timestamp from element 24.
                        int shift = i * chunkSize;

                        // Training data
                        long trainTimestamp = toTimestamp(elements[shift + 1]);
                        double trainForce = Double.parseDouble(elements[shift + 21]);
                        // Speed fields are multiplied by 3.6 and time fields by 1000 before
                        // storing, here and for the averages below.
                        double trainSpeed = Double.parseDouble(elements[shift + 11]) * 3.6;
                        double trainDistance = Double.parseDouble(elements[shift + 9]);
                        double trainStrokes = Double.parseDouble(elements[shift + 13]);
                        long trainTime = Long.parseLong(elements[shift + 15]) * 1000;

                        // Average data
                        double avgTrainForce = Double.parseDouble(elements[shift + 20]);
                        double avgTrainSpeed = Double.parseDouble(elements[shift + 10]) * 3.6;
                        double avgStrokes = Double.parseDouble(elements[shift + 12]);
                        long avgTime = Long.parseLong(elements[shift + 14]) * 1000;

                        Training currentTraining = Training.createTraining(trainTimestamp,
                            trainForce,
                            trainSpeed,
                            trainDistance,
                            trainStrokes,
                            trainTime);

                        TrainingAvg currentAverage = TrainingAvg.createTrainingAvg(avgTrainForce,
                            avgTrainSpeed,
                            avgStrokes,
                            avgTime);

                        long recordTime = Long.parseLong(elements[shift + 22]) * 1000;

                        // The strict comparison keeps the earliest of several records with equal
                        // record time; bestTime carries over between parse calls until reset.
                        if (recordTime > bestTime) {
                            training = currentTraining;
                            avg = currentAverage;
                            bestTime = recordTime;
                        }

                        updateSummary(currentTraining, recordTime);
                        saveRecord(currentTraining, currentAverage);
                    }
                }
            }
        } catch (Exception ex) {
            // A malformed field stops the rest of the batch, while records saved before it stay
            // saved.
            AppLog.log("ERGO_EXP", "", ex);
        }
    }

    private String[] splitRecord(String record) {
        return FirmwareCommand.split(record);
    }

    public void reset() {
        bestTime = 0;
        summary = null;
        avg = null;
        training = null;
    }

    public void setSummary(SumTraining summary) {
        // Only the first summary set after construction or reset is kept; later calls are ignored.
        if (this.summary == null) {
            this.summary = summary;
        }
    }

    public void parse(DataStreamCommand command) {
        parseRecords(command);
    }

    public Training getTraining() {
        return training;
    }

    public TrainingAvg getAvg() {
        return avg;
    }

    public long getBestTime() {
        return bestTime;
    }
}
