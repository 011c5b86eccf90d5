/*
 * Turns a base64 audio payload posted as text into a transcript using the Google Cloud
 * Speech-to-Text API. Each call loads credentials from a file, builds a Speech client for a
 * configured endpoint and sends one blocking recognition request. The first alternative of every
 * result is joined into a VoiceSearchResponse. Any exception along the way ends in a 500 response
 * with a fixed message.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.google.auth.Credentials;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.speech.v1.RecognitionAudio;
import com.google.cloud.speech.v1.RecognitionConfig;
import com.google.cloud.speech.v1.RecognizeResponse;
import com.google.cloud.speech.v1.SpeechClient;
import com.google.cloud.speech.v1.SpeechRecognitionAlternative;
import com.google.cloud.speech.v1.SpeechRecognitionResult;
import com.google.cloud.speech.v1.SpeechSettings;
import com.google.protobuf.ByteString;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.webservices.apis.pojo.response.VoiceSearchResponse;

import io.swagger.annotations.Api;

import java.io.FileInputStream;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * REST API controller for getting the text from speech
 * 
 *
 */
@Controller
@Api(value = "", description = "Rest API controller for getting the text from speech")
public class VoiceSearchController {
	private static final Logger LOG = LoggerFactory.getLogger(VoiceSearchController.class);
	
	/**
	 * Convert speech to text
	 * 
	 * @param base64string to be provided for text get translated
	 * @return ResponseEntity{@link ResponseEntity}
	 */
	@RequestMapping(value = "/getSpeechText", method = RequestMethod.POST,
			consumes = { "*/*" },
	produces = { MediaType.TEXT_PLAIN_VALUE, MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity convertSpeechToText(@RequestBody String base64string) {  
		// Starts empty, so audio with no recognised results still returns 200 with an empty
		// transcript.
		String CapturedText = "";
		try{
			Credentials credentials;
			// Credentials are read from disk on every request, and the stream is closed as soon as
			// they are parsed.
			try (FileInputStream inputstream = new FileInputStream(
					// Path and file name of the Google API credentials json file
					DefaultResourceProvider.GOOGLE_SPEECH_TO_TEXT_CREDENTIAL_FILE_PATH)) {
				credentials = GoogleCredentials.fromStream(inputstream);
			}
			// newHttpJsonBuilder makes the client use HTTP/JSON transport; the lambda hands the
			// same credentials to every call the client makes.
			SpeechSettings settings = SpeechSettings.newHttpJsonBuilder()
						          .setEndpoint(DefaultResourceProvider.GOOGLE_SPEECH_TO_TEXT_ENDPOINT)
						          .setCredentialsProvider(() -> credentials)
						          .build();
			// The client is closed when this block ends, so each request creates and releases its
			// own client.
			try (SpeechClient speechClient = SpeechClient.create(settings)) {
			VoiceSearchResponse voiceSearchResponse = new VoiceSearchResponse();
		
			//DECODING THE BASE64 PAYLOAD FOLLOWING THE FIRST COMMA
           Base64.Decoder decoder = Base64.getDecoder();
           // Only the text between the first and second comma is decoded, so a data URL such as
           // "data:audio/wav;base64,AAAA" yields "AAAA". A payload with no comma throws
           // ArrayIndexOutOfBoundsException and invalid base64 throws IllegalArgumentException;
           // both end in the 500 response.
           byte[] decodedByte = decoder.decode((base64string.split(","))[1]);
			
			//CREATING THE AUDIO
			ByteString audioBytes = ByteString.copyFrom(decodedByte);

			RecognitionConfig config =
					RecognitionConfig.newBuilder()
					.setEncoding(RecognitionConfig.AudioEncoding.LINEAR16)
					.setSampleRateHertz(48000)
					.setLanguageCode("en-US")
					.build();
			RecognitionAudio audio =
					RecognitionAudio.newBuilder()
					.setContent(audioBytes)
					.build();

			// Use blocking call to get audio transcript
			RecognizeResponse response = speechClient.recognize(config, audio);
			List<SpeechRecognitionResult> results = response.getResultsList();
			for (SpeechRecognitionResult result : results) {
				
				 // Only the first alternative of each result is used, which is the one the service
				 // ranks most likely; an empty alternatives list would throw and give a 500.
				 SpeechRecognitionAlternative alternative = result.getAlternativesList().get(0);
             // Transcripts are appended in result order, with no separator added between them.
             CapturedText += alternative.getTranscript();  
     		LOG.info(alternative.getTranscript());
			}
			voiceSearchResponse.setTextCaptured(CapturedText);
			return new ResponseEntity<>(voiceSearchResponse, HttpStatus.OK);
			}
		}
		catch(Exception e){
			// Any failure returns 500 with a generic message as the response body.
			LOG.error("Exception"+e);
			return new ResponseEntity("Unable to convert speech to text", HttpStatus.INTERNAL_SERVER_ERROR);

		}
	}
	
	}
